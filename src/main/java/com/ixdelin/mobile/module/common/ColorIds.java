package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through ColorIds; each equals the app's R field.
 */
public final class ColorIds {
    public static final int indicator = R.color.indicator;
    public static final int tab_text_normal = R.color.tab_text_normal;
    public static final int tab_text_selected = R.color.tab_text_selected;
}
