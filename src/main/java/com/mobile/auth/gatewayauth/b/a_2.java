/*
 * Counterpart of the sibling gatewayauth subclass, built on the unicom xiaowo UniAuthHelper
 * instead. Its private constructor fills the same inherited fields with the string pair cu_xw and
 * CUCC and then calls the native a(). Instances come from the static native factory.
 */
package com.mobile.auth.gatewayauth.b;

import android.content.Context;

import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.unicom.xiaowo.login.UniAuthHelper;
import com.unicom.xiaowo.login.b_2;

public class a_2 extends com.mobile.auth.gatewayauth.a_2 {

    /**
     * 单例模式
     */
    private static a_2 u = null;

    private UniAuthHelper s;

    private com.unicom.xiaowo.login.a_2 t;

    private b_2 v;

    static {
        System.loadLibrary("alicomphonenumberauthsdk-log-online-release_alijtca_plus");
    }

    protected native boolean j();

    @Override
    public native void a();

    @Override
    public native void a(Context context, String value);

    @Override
    public native void a(String sceneId);

    @Override
    public native void a(String sceneId, int timeout, PreLoginResultListener listener);

    @Override
    public native boolean b(String value);

    @Override
    public native void c();

    private a_2(Context context, TokenResultListener listener, String appId, String appSecret, int timeout) {
        this.c = context;
        this.g = listener;
        this.i = appId;
        this.j = appSecret;
        // Unlike the sibling subclass, the helper receives the context exactly as passed. No
        // timeout is pushed into the helper here; the timeout is kept in k.
        this.s = UniAuthHelper.getInstance(context);
        this.k = timeout;
        this.a = "cu_xw";
        this.b = "CUCC";
        // This call comes after all fields are assigned so the native a() can read them.
        a();
    }

    /**
     * Because the constructor is private, callers outside this class obtain instances through this
     * native factory.
     */
    public static native a_2 a(Context context, TokenResultListener listener, String appId, String appSecret, int timeout);

    public static native void i();
}
