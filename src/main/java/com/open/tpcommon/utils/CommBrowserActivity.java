/*
 * Opens one web page in a WebView with JavaScript on, keeps followed links inside that view, and
 * makes the back key step through the page history before leaving the screen.
 */
package com.open.tpcommon.utils;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.open.parentmanager.R;
import com.open.tpcommon.basecommon.TpcBaseActivity;
import com.open.tplibrary.presenter.Presenter;

/**
 * Shows a web page (extras "params1" its URL, "params2" the title); links open in the same view.
 */
public class CommBrowserActivity extends TpcBaseActivity<Presenter> {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tpc_activity_web);
        String title = getIntent().getStringExtra("params2");
        // A missing title extra becomes an empty string, so the title helper always gets a string.
        initTitleText(title == null ? "" : title);
        mWebView = (WebView) findViewById(R.id.tpc_web);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links load in this WebView instead of opening another app.
        mWebView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("params1");
        // With no URL extra the view stays blank.
        if (url != null) mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // The activity closes only once the web history is empty.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
