package com.open.parentmanager.business.baseandcommon;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.open.parentmanager.R;

/**
 * A title bar over a web view; subclasses set the title and load their page into mWebView.
 * Links open in the same view, and back goes back in the page history first.
 */
public class OpenWebActivity extends BaseActivity {
    protected WebView mWebView;

    /** The page view: an address without a scheme is a page of the server (the endpoint setting). */
    public static class PageView extends WebView {
        public PageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void loadUrl(String url) {
            super.loadUrl(url == null || url.contains("://") ? url : TApplication.getEndpoint() + url);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_web);
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
