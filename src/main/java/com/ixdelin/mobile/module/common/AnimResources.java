package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through AnimResources; each equals the app's R field.
 */
public final class AnimResources {
    public static final int dialog_enter = R.anim.dialog_enter;
    public static final int dialog_exit = R.anim.dialog_exit;
}
