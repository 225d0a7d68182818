package com.ixdelin.mobile.module.common.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.search.BaseActivity;
import app.util.ApiConfig;
import app.util.UrlRouter2;
import app.util.WebFileChooserClient;
import app.web.JsBridge;

import com.ixdelin.mobile.module.common.CommonStringRes;

/**
 * Shows a web page: the link in intent_key_url, else the HTML in intent_key_content, under the
 * title intent_key_title. The app's own pages and the given HTML reach the app through
 * the JS bridge ("android_bridge"); a page from another origin loads without it. A page picks files
 * through the file chooser, and a link it opens that the app's router knows opens that screen.
 */
public class WebViewActivity extends BaseActivity {
    protected WebView webView;
    private WebFileChooserClient chromeClient;
    private JsBridge bridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (UrlRouter2.handleIxdelinUrl(WebViewActivity.this, url, false)) {
                    return true;
                }
                exposeBridge(url);
                return false;
            }
        });
        chromeClient = new WebFileChooserClient(this);
        webView.setWebChromeClient(chromeClient);
        bridge = new JsBridge(this);
        bridge.setWebView(webView);
        webView.addJavascriptInterface(bridge, "android_bridge");
        setContentView(webView);
        String title = getIntent().getStringExtra("intent_key_title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title.trim());
        }
        String url = getIntent().getStringExtra("intent_key_url");
        if (!TextUtils.isEmpty(url)) {
            exposeBridge(url);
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
            WebBackForwardList history = webView.copyBackForwardList();
            exposeBridge(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Gives the page at url the bridge when it is one of the app's own pages (its h5 host or the
     * SPA hosts that the router knows), else takes it away; it holds from the next page loaded.
     */
    private void exposeBridge(String url) {
        String host = Uri.parse(url).getHost();
        if (Uri.parse(String.format(ApiConfig.h5BaseUrl, getString(CommonStringRes.app_id))).getHost().equals(host)
                || "www.ixdelin.cn".equals(host) || "www.leapcloud.cn".equals(host)) {
            webView.addJavascriptInterface(bridge, "android_bridge");
        } else {
            webView.removeJavascriptInterface("android_bridge");
        }
    }
}
