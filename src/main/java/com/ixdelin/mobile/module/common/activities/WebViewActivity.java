package com.ixdelin.mobile.module.common.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.search.BaseActivity;

/**
 * Shows a web page: the link in intent_key_url, else the HTML in intent_key_content, under the
 * title intent_key_title.
 */
public class WebViewActivity extends BaseActivity {
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String title = getIntent().getStringExtra("intent_key_title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title.trim());
        }
        String url = getIntent().getStringExtra("intent_key_url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            String content = getIntent().getStringExtra("intent_key_content");
            webView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
