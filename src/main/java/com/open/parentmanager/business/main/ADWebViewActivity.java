/*
 * Web screen titled "推荐" that loads whatever address arrives in the "params1" extra into the web
 * view it inherits.
 */
package com.open.parentmanager.business.main;

import android.os.Bundle;
import android.util.Log;

import com.open.parentmanager.business.baseandcommon.OpenWebActivity;

public class ADWebViewActivity extends OpenWebActivity {
    String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url = getIntent().getStringExtra("params1");

        initTitle("推荐");

        Log.i("debbug", "url=" + url);

        mWebView.loadUrl(url);


    }
}
