/*
 * Twenty-four R.integer ids held as ints. Each is resolved with Resources.getInteger to get the
 * configured number.
 */
package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through IntResources; each equals the app's R field.
 */
public final class IntResources {
    /**
     * amapEnabled is an R.integer, unlike the R.bool flags in BoolResources, so it is read as a
     * number rather than a boolean.
     */
    public static final int amapEnabled = R.integer.amapEnabled;
    public static final int app_mode = R.integer.app_mode;
    public static final int app_type_code = R.integer.app_type_code;
    public static final int auto_sign = R.integer.auto_sign;
    /**
     * Eight of these ids end in _module_order. Nothing here keeps their values distinct or in any
     * range; that rests on the integer resources themselves.
     */
    public static final int cashier_module_order = R.integer.cashier_module_order;
    /**
     * defaultSearchLayout and searchLayout are separate resources, so changing one leaves the
     * other as it was.
     */
    public static final int defaultSearchLayout = R.integer.defaultSearchLayout;
    public static final int forum_module_order = R.integer.forum_module_order;
    public static final int gamble_module_order = R.integer.gamble_module_order;
    public static final int mall_cashier_module_order = R.integer.mall_cashier_module_order;
    public static final int mall_product_module_order = R.integer.mall_product_module_order;
    public static final int member_share_type = R.integer.member_share_type;
    public static final int message_module_order = R.integer.message_module_order;
    public static final int price_mask_mode = R.integer.price_mask_mode;
    public static final int product_module_order = R.integer.product_module_order;
    public static final int recommend_code_enabled = R.integer.recommend_code_enabled;
    public static final int recommend_enabled = R.integer.recommend_enabled;
    public static final int searchLayout = R.integer.searchLayout;
    public static final int separateHeight = R.integer.separateHeight;
    /**
     * show_earning, show_earning_flag and show_earning_alt_flag are three independent integers.
     * Setting one does not set the others.
     */
    public static final int show_earning = R.integer.show_earning;
    public static final int show_earning_alt_flag = R.integer.show_earning_alt_flag;
    public static final int show_earning_flag = R.integer.show_earning_flag;
    public static final int sign_in_disabled = R.integer.sign_in_disabled;
    public static final int timeline_module_order = R.integer.timeline_module_order;
    public static final int visualConfigMode = R.integer.visualConfigMode;
}
