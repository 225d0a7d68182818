package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through CommonRawRes; each equals the app's R field.
 */
public final class CommonRawRes {
    public static final int moduleConfig = R.raw.module_config;
}
