package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through CommonDrawableIds; each equals the app's R field.
 */
public final class CommonDrawableIds {
    public static final int logoPlaceholder = R.drawable.logo_placeholder;
}
