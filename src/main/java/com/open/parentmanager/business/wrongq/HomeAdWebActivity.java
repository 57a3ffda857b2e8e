/*
 * Loads the address passed in the "params1" extra into the shared web screen, titled "详情".
 */
package com.open.parentmanager.business.wrongq;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.OpenWebActivity;

public class HomeAdWebActivity extends OpenWebActivity{
    private String mLinkUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extra is read before super.onCreate, and mWebView is only touched after
        // super.onCreate has returned.
        getIntentData();
        super.onCreate(savedInstanceState);
        initTitle("详情");
        mWebView.loadUrl(mLinkUrl);
    }

    private void getIntentData(){
        mLinkUrl = getIntent().getStringExtra("params1");
    }

}
