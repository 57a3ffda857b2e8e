/*
 * Shows a web page in the inherited web view, with the URL taken from the intent extra "params1"
 * and the title from "params2".
 */
package com.open.parentmanager.business.main;

import android.os.Bundle;

import com.open.parentmanager.business.baseandcommon.OpenWebActivity;

public class SimpleWebViewActivity extends OpenWebActivity {
    String title;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.url = getIntent().getStringExtra("params1");
        this.title = getIntent().getStringExtra("params2");
        initTitle(title);
        mWebView.loadUrl(url);

    }
}
