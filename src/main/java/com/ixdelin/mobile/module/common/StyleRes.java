package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through StyleRes; each equals the app's R field.
 */
public final class StyleRes {
    public static final int baseDialog = R.style.baseDialog;
    public static final int commonDialog = R.style.commonDialog;
    public static final int dialogAnimation = R.style.dialogAnimation;
}
