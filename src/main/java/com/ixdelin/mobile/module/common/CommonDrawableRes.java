package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through CommonDrawableRes; each equals the app's R field.
 */
public final class CommonDrawableRes {
    public static final int bg_balance_normal = R.drawable.bg_balance_normal;
    public static final int bg_balance_selected = R.drawable.bg_balance_selected;
    public static final int card_layout_inactive = R.drawable.card_layout_inactive;
    public static final int card_layout_normal = R.drawable.card_layout_normal;
    public static final int defaultImage = R.drawable.default_image;
    public static final int gifPlaceholder = R.drawable.gif_placeholder;
}
