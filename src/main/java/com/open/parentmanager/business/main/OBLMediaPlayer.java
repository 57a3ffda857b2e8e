package com.open.parentmanager.business.main;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.open.parentmanager.R;
import com.open.parentmanager.business.baseandcommon.BaseActivity;
import com.open.tplibrary.factory.RequiresPresenter;

/**
 * Plays a parents'-school video ("params1", its URL) and reports one view of it ("params2", its
 * id) when it starts.
 */
@RequiresPresenter(MediaPlayerPresenter.class)
public class OBLMediaPlayer extends BaseActivity<MediaPlayerPresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_obl_media_player);
        String url = getIntent().getStringExtra("params1");
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        if (url != null) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
            getPresenter().addViewCount(getIntent().getLongExtra("params2", 0));
        }
    }
}
