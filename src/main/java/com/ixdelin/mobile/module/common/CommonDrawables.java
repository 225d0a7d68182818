package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through CommonDrawables; each equals the app's R field.
 */
public final class CommonDrawables {
    public static final int drawableSortIcon = R.drawable.drawable_sort_icon;
    public static final int imagePlaceholder = R.drawable.image_placeholder;
}
