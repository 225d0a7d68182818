package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through CommonIntResources; each equals the app's R field.
 */
public final class CommonIntResources {
    public static final int buyIntegralEnabled = R.integer.buyIntegralEnabled;
    public static final int moduleTitleStyle = R.integer.moduleTitleStyle;
}
