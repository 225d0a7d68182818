package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through CommonStyles; each equals the app's R field.
 */
public final class CommonStyles {
    public static final int bottomDialog = R.style.bottomDialog;
}
