package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through CommonIds; each equals the app's R field.
 */
public final class CommonIds {
    public static final int areaLetter = R.id.areaLetter;
    public static final int areaName = R.id.areaName;
    public static final int confirm = R.id.confirm;
    public static final int empty_layout = R.id.empty_layout;
    public static final int progress_bar = R.id.progress_bar;
    public static final int recycler_view = R.id.recycler_view;
}
