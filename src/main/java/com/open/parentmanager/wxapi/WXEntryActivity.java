package com.open.parentmanager.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen WeChat opens to hand back the result of a share. It has nothing to show: it closes
 * at once, leaving the caller's screen on top.
 */
public class WXEntryActivity extends Activity {

    /** Told the result of a WeChat share. */
    public interface OnShareSucceedListener {
        void onWxShareComplat(int result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
