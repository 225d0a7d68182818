package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through MipmapRes; each equals the app's R field.
 */
public final class MipmapRes {
    public static final int defaultImage = R.mipmap.default_image;
}
