package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through StyleIds; each equals the app's R field.
 */
public final class StyleIds {
    public static final int bottom_dialog = R.style.bottom_dialog;
    public static final int bottom_dialog_animation = R.style.bottom_dialog_animation;
}
