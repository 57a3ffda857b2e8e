/*
 * Plays a video from the intent's URL in a VideoView with a MediaController attached. Playback
 * starts as soon as the screen is created, pauses whenever the screen is paused, and stops when
 * the screen is destroyed.
 */
package com.open.tpcommon.business.play;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.open.parentmanager.R;
import com.open.tpcommon.basecommon.TpcBaseActivity;
import com.open.tplibrary.presenter.Presenter;

/**
 * Plays a video (extras "params1" its URL, "params2" its title) with the system's player controls.
 */
public class PlayerActivity extends TpcBaseActivity<Presenter> {
    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpc_activity_player);
        String title = getIntent().getStringExtra("params2");
        // A missing title becomes an empty string, so the title bar is never given null.
        initTitleText(title == null ? "" : title);
        mVideoView = (VideoView) findViewById(R.id.tpc_video);
        mVideoView.setMediaController(new MediaController(this));
        String url = getIntent().getStringExtra("params1");
        // Without a URL the view stays empty and nothing is started.
        if (url != null) {
            mVideoView.setVideoURI(Uri.parse(url));
            mVideoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.stopPlayback();
    }
}
