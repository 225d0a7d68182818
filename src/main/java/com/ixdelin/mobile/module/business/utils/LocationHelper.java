package com.ixdelin.mobile.module.business.utils;

import android.content.Context;

/** The location state of one screen (the chain-store home): the screen it belongs to. */
public class LocationHelper {
    private final Context context;

    public LocationHelper(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
