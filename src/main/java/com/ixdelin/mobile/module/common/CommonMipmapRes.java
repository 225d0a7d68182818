package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through CommonMipmapRes; each equals the app's R field.
 */
public final class CommonMipmapRes {
    public static final int defaultModuleIcon = R.mipmap.default_module_icon;
}
