package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through DrawableRes; each equals the app's R field.
 */
public final class DrawableRes {
    public static final int bg_filter_normal = R.drawable.bg_filter_normal;
    public static final int bg_filter_selected = R.drawable.bg_filter_selected;
}
