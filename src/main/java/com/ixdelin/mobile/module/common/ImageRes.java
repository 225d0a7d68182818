package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through ImageRes; each equals the app's R field.
 */
public final class ImageRes {
    public static final int defaultImage = R.drawable.default_image;
}
