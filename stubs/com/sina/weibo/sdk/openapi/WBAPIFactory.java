// Plain stand-in for the Weibo SDK's entry (com.sina.weibo.sdk.openapi), which no registry serves. There is no
// Weibo app here: authorize answers the token and uid that the system properties weibo.access_token and
// weibo.uid give; without them the listener gets an error (Weibo is not installed).
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.common.UiError;

public class WBAPIFactory {

    public static IWBAPI createWBAPI(Context context) {
        return (activity, listener) -> {
            String token = System.getProperty("weibo.access_token");
            String uid = System.getProperty("weibo.uid");
            if (token == null || uid == null) {
                listener.onError(new UiError(-1, "Weibo is not installed", null));
            } else {
                listener.onComplete(new Oauth2AccessToken(token, uid));
            }
        };
    }
}
