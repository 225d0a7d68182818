// Plain stand-in for the Tencent (QQ) open SDK's sign-in (com.tencent.tauth), which no registry serves.
// There is no QQ app here: login answers the token and open id that the system properties
// qq.access_token and qq.openid give; without them the listener gets an error (QQ is not installed).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        String token = System.getProperty("qq.access_token");
        String openId = System.getProperty("qq.openid");
        if (token == null || openId == null) {
            listener.onError(new UiError(-1, "QQ is not installed", null));
            return -1;
        }
        try {
            listener.onComplete(new JSONObject().put("access_token", token).put("openid", openId));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return 0;
    }
}
