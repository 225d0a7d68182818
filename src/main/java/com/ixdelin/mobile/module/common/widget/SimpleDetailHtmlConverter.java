package com.ixdelin.mobile.module.common.widget;

import android.content.Context;
import android.text.TextUtils;

/**
 * Turns a product's simple detail (an HTML fragment) into a page for a WebView: a viewport of
 * the device width and pictures no wider than the page. An empty detail gives an empty string.
 */
public class SimpleDetailHtmlConverter {
    private static SimpleDetailHtmlConverter instance;

    public static synchronized SimpleDetailHtmlConverter getInstance(Context context) {
        if (instance == null) {
            instance = new SimpleDetailHtmlConverter();
        }
        return instance;
    }

    public String convert(String simpleDetail) {
        if (TextUtils.isEmpty(simpleDetail)) {
            return "";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">"
                + "<style>body{margin:0;padding:0;word-wrap:break-word;}img,video{max-width:100%;height:auto;display:block;}</style>"
                + "</head><body>" + simpleDetail + "</body></html>";
    }
}
