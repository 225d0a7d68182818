package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through CommonImageRes; each equals the app's R field.
 */
public final class CommonImageRes {
    public static final int card_bg_inactive = R.drawable.card_bg_inactive;
    public static final int card_bg_normal = R.drawable.card_bg_normal;
    public static final int ic_card_status_4 = R.drawable.ic_card_status_4;
    public static final int ic_card_status_5 = R.drawable.ic_card_status_5;
    public static final int ic_checked = R.drawable.ic_checked;
    public static final int ic_unchecked = R.drawable.ic_unchecked;
}
