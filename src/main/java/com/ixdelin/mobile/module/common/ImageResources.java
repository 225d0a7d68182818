/*
 * Eight R.drawable ids whose names all begin ic_share_. They are resource ids to resolve, not
 * Drawables.
 */
package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through ImageResources; each equals the app's R field.
 */
public final class ImageResources {
    /**
     * Entries run in alphabetical order of resource name.
     */
    public static final int ic_share_circle = R.drawable.ic_share_circle;
    public static final int ic_share_copy = R.drawable.ic_share_copy;
    public static final int ic_share_mini_program = R.drawable.ic_share_mini_program;
    public static final int ic_share_moments = R.drawable.ic_share_moments;
    public static final int ic_share_more = R.drawable.ic_share_more;
    public static final int ic_share_qq = R.drawable.ic_share_qq;
    public static final int ic_share_wechat = R.drawable.ic_share_wechat;
    public static final int ic_share_weibo = R.drawable.ic_share_weibo;
}
