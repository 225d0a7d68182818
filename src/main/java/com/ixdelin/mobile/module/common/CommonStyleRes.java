package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through CommonStyleRes; each equals the app's R field.
 */
public final class CommonStyleRes {
    public static final int bottomDialogAnimation = R.style.bottomDialogAnimation;
    public static final int bottomDialogTheme = R.style.bottomDialogTheme;
    public static final int dialogTheme = R.style.dialogTheme;
}
