// Plain stand-in for the Weibo SDK's API (com.sina.weibo.sdk.openapi), which no registry serves; see WBAPIFactory.
package com.sina.weibo.sdk.openapi;

import android.app.Activity;

import com.sina.weibo.sdk.auth.WbAuthListener;

public interface IWBAPI {
    void authorize(Activity activity, WbAuthListener listener);
}
