/*
 * Subclass of the gatewayauth base that wires the cmic SSO SDK types (AuthnHelper, TokenListener,
 * LoginAuthActivity) into inherited state. The private constructor stores the caller's context,
 * listener, app id, secret and timeout in inherited fields. It passes the timeout to the
 * AuthnHelper instance, sets two fixed strings, and then calls the native no-argument a().
 * Instances come from the static native factory, and nearly all behaviour is native.
 */
package com.mobile.auth.gatewayauth.a;

import android.content.Context;

import com.cmic.sso.sdk.AuthThemeConfig;
import com.cmic.sso.sdk.activity.LoginAuthActivity;
import com.cmic.sso.sdk.auth.AuthnHelper;
import com.cmic.sso.sdk.auth.TokenListener;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;

public class a_2 extends com.mobile.auth.gatewayauth.a_2 {

    /**
     * 单例模式
     */
    private static a_2 u = null;

    private AuthnHelper t;

    private String v;

    private TokenListener s;

    private LoginAuthActivity w;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-log-online-release_alijtca_plus");
    }

    public native void a(AuthThemeConfig themeConfig);

    public native void d(String number);

    public native void a(LoginAuthActivity activity);

    @Override
    public native void a();

    @Override
    public native void a(Context context, String value);

    @Override
    public native void a(String sceneId);

    @Override
    public native void a(String sceneId, int timeout, PreLoginResultListener listener);

    @Override
    public native void a(boolean flag, String value, String extra);

    @Override
    public native void b();

    @Override
    public native boolean b(String value);

    @Override
    public native void c();

    private a_2(Context context, TokenResultListener listener, String appId, String appSecret, int timeout) {
        this.c = context;
        this.g = listener;
        this.i = appId;
        this.j = appSecret;
        // Passing the application context keeps the helper instance from holding a reference to a
        // short-lived activity context.
        this.t = AuthnHelper.getInstance(context.getApplicationContext());
        // The same timeout goes to the helper here and into the inherited k field on the next
        // line.
        this.t.setOverTime(timeout);
        this.k = timeout;
        this.a = "cm_zyhl";
        this.b = "CMCC";
        // This call comes last so the native a() runs after every field above has been assigned.
        a();
    }

    /**
     * Because the constructor is private, callers outside this class get instances through this
     * native factory.
     */
    public static native a_2 a(Context context, TokenResultListener listener, String appId, String appSecret, int timeout);

    public static native void i();

}
