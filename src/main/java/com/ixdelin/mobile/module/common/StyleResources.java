package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through StyleResources; each equals the app's R field.
 */
public final class StyleResources {
    public static final int alertDialogTheme = R.style.alertDialogTheme;
    public static final int dialogTheme = R.style.dialogTheme;
    public static final int filter_dialog = R.style.filter_dialog;
}
