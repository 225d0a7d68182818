package com.ixdelin.mobile.module.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.search.BaseActivity;
import app.util.UrlRouter2;
import app.util.WebFileChooserClient;
import app.web.JsBridge;

/**
 * Shows a web page: the link in intent_key_url, else the HTML in intent_key_content, under the
 * title intent_key_title. The page reaches the app through the JS bridge ("android_bridge"), picks
 * files through the file chooser, and a link it opens that the app's router knows opens that screen.
 */
public class WebViewActivity extends BaseActivity {
    protected WebView webView;
    private WebFileChooserClient chromeClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return UrlRouter2.handleIxdelinUrl(WebViewActivity.this, url, false);
            }
        });
        chromeClient = new WebFileChooserClient(this);
        webView.setWebChromeClient(chromeClient);
        JsBridge bridge = new JsBridge(this);
        bridge.setWebView(webView);
        webView.addJavascriptInterface(bridge, "android_bridge");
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        chromeClient.onActivityResult(requestCode, resultCode, data);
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
