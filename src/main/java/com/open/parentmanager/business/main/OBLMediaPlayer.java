package com.open.parentmanager.business.main;

import android.os.Bundle;

import com.open.tpcommon.business.play.PlayerActivity;
import com.open.tplibrary.factory.RequiresPresenter;

/**
 * The parents'-school player: plays the video ("params1" its URL, "params2" its title) like the
 * common player and reports one view of it ("params4", its id) to the server when it starts.
 */
@RequiresPresenter(MediaPlayerPresenter.class)
public class OBLMediaPlayer extends PlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getStringExtra("params1") != null) {
            ((MediaPlayerPresenter) getPresenter()).addViewCount(getIntent().getLongExtra("params4", 0));
        }
    }
}
