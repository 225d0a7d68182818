/*
 * Twenty R.color ids in one class. They are resource ids, not ARGB values, so each must be
 * resolved against a Context, for example with ContextCompat.getColor, before it is drawn. Passing
 * one straight to a colour setter would paint the id's bits as a colour.
 */
package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through CommonColorRes; each equals the app's R field.
 */
public final class CommonColorRes {
    public static final int card_text = R.color.card_text;
    public static final int card_text_inactive = R.color.card_text_inactive;
    public static final int color_balance_normal = R.color.color_balance_normal;
    public static final int color_price_normal = R.color.color_price_normal;
    public static final int color_selected = R.color.color_selected;
    public static final int dividerBackground = R.color.dividerBackground;
    public static final int earning_text = R.color.earning_text;
    public static final int indicatorColor = R.color.indicatorColor;
    public static final int integral_price = R.color.integral_price;
    public static final int item_highlight = R.color.item_highlight;
    /**
     * The six login_* entries are grouped by name only. Nothing in this class ties them together.
     */
    public static final int login_accent_color = R.color.login_accent_color;
    public static final int login_bar_color = R.color.login_bar_color;
    public static final int login_nav_color = R.color.login_nav_color;
    public static final int login_nav_text_color = R.color.login_nav_text_color;
    public static final int login_number_color = R.color.login_number_color;
    public static final int login_privacy_color = R.color.login_privacy_color;
    public static final int tabNormalColor = R.color.tabNormalColor;
    public static final int tabSelectedColor = R.color.tabSelectedColor;
    /**
     * text_normal and text_selected hold the same R.color ids as the fields of the same names in
     * ColorRes. Either class gives the same value.
     */
    public static final int text_normal = R.color.text_normal;
    public static final int text_selected = R.color.text_selected;
}
