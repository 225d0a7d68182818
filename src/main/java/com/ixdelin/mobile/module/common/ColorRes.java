package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through ColorRes; each equals the app's R field.
 */
public final class ColorRes {
    public static final int text_normal = R.color.text_normal;
    public static final int text_selected = R.color.text_selected;
}
