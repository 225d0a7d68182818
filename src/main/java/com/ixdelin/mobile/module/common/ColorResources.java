package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through ColorResources; each equals the app's R field.
 */
public final class ColorResources {
    public static final int lineColor = R.color.lineColor;
    public static final int spacerColor = R.color.spacerColor;
}
