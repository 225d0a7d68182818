// Plain stand-in for Aliyun number auth's PhoneNumberAuthHelper (com.mobile.auth.gatewayauth), which no registry
// serves. No carrier gateway is reached, so one-key sign-in is unavailable here: the environment check says so,
// and a token request fails (on the main thread, as the SDK answers) with the SDK's code for a device whose
// environment does not support it, so the app falls back to its own login.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.InitResult;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    public static final String CODE_ERROR_ENV_CHECK_FAIL = "600024";

    private static PhoneNumberAuthHelper instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private TokenResultListener listener;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    public InitResult checkAuthEnvEnable() {
        return new InitResult(false);
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void getLoginToken(int timeout) {
        final TokenResultListener l = listener;
        if (l == null) return;
        final String result;
        try {
            result = new JSONObject().put("code", CODE_ERROR_ENV_CHECK_FAIL).put("msg", "one-key login unavailable").toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> l.onTokenFailed(result));
    }

    /** The auth page never opens here, so there is none to close. */
    public void quitAuthActivity() {
    }
}
