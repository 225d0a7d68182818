package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through CommonLayoutIds; each equals the app's R field.
 */
public final class CommonLayoutIds {
    public static final int item_attr_file = R.layout.item_attr_file;
}
