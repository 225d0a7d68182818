package com.ixdelin.mobile.module.common;

import android.app.Application;

/**
 * The Application the manifest names; every screen reaches it through {@link #getInstance()}.
 */
public class CommonLibApp extends Application {
    private static CommonLibApp instance;

    public static CommonLibApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
