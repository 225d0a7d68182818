// Plain stand-in for the Aliyun number auth SDK's internal carrier base class (com.mobile.auth.gatewayauth.a_2),
// which no registry serves; the SDK's own carrier classes under src/main/java/com/mobile/auth extend it.
// It holds what they set: carrier code and name, context, listener, app id and secret, timeout.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public abstract class a_2 {
    protected String a;
    protected String b;
    protected Context c;
    protected TokenResultListener g;
    protected String i;
    protected String j;
    protected int k;

    public abstract void a();

    public abstract void a(Context context, String value);

    public abstract void a(String sceneId);

    public abstract void a(String sceneId, int timeout, PreLoginResultListener listener);

    public void a(boolean flag, String value, String extra) {
    }

    public void b() {
    }

    public abstract boolean b(String value);

    public abstract void c();
}
