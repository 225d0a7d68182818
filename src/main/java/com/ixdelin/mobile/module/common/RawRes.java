package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through RawRes; each equals the app's R field.
 */
public final class RawRes {
    public static final int config = R.raw.config;
}
