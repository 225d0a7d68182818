/*
 * Lists R.color ids for text, backgrounds, tints, refresh indicators, prices and vouchers under
 * their resource names, one public static final int each. A field is only an id; the actual color
 * is resolved at run time, for example through ContextCompat.getColor, so theme or configuration
 * qualifiers in the resource files can change it without touching this class. The class holds no
 * state. Another ColorRes lives in app.resources.ids with a different field set, and both define
 * accent against the same R.color.accent.
 */
package app.res2;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through ColorRes; each equals the app's R field.
 */
public final class ColorRes {
    /**
     * Same id as app.resources.ids.ColorRes.accent, so either class yields the same color.
     */
    public static final int accent = R.color.accent;
    public static final int areaBackground = R.color.areaBackground;
    public static final int area_title_text = R.color.area_title_text;
    public static final int buttonTextDisabled = R.color.buttonTextDisabled;
    public static final int buttonTextEnabled = R.color.buttonTextEnabled;
    public static final int check_tint = R.color.check_tint;
    public static final int checkboxTint = R.color.checkboxTint;
    public static final int checkedTint = R.color.checkedTint;
    /**
     * The color_ fields are named after hex-like codes, but the name does not fix the value:
     * callers get whatever the color resource defines, so editing the resource can make a name and
     * its color disagree.
     */
    public static final int color_000000 = R.color.color_000000;
    public static final int color_00a1e9 = R.color.color_00a1e9;
    public static final int color_00aa87 = R.color.color_00aa87;
    public static final int color_751317 = R.color.color_751317;
    public static final int color_80010e = R.color.color_80010e;
    public static final int color_9b9b9b = R.color.color_9b9b9b;
    public static final int color_d0011b = R.color.color_d0011b;
    public static final int color_d021c5 = R.color.color_d021c5;
    public static final int color_f5a623 = R.color.color_f5a623;
    public static final int defaultBackground = R.color.defaultBackground;
    public static final int dividerLine = R.color.dividerLine;
    public static final int groupTitle = R.color.groupTitle;
    public static final int headerBackground = R.color.headerBackground;
    /**
     * highlight and highlightColor point at two separate color resources; swapping one field for
     * the other changes which resource is read.
     */
    public static final int highlight = R.color.highlight;
    public static final int highlightColor = R.color.highlightColor;
    public static final int historyTagText = R.color.historyTagText;
    public static final int icon_tint = R.color.icon_tint;
    public static final int integralPrice = R.color.integralPrice;
    public static final int integralPriceColor = R.color.integralPriceColor;
    public static final int leaderColor = R.color.leaderColor;
    public static final int menu_background = R.color.menu_background;
    public static final int normalText = R.color.normalText;
    public static final int option_text_normal = R.color.option_text_normal;
    public static final int panicTitle = R.color.panicTitle;
    public static final int partakerColor = R.color.partakerColor;
    public static final int quickItemBackground = R.color.quickItemBackground;
    /**
     * Three trios of refresh ids follow (refreshPrimary/Secondary/Tertiary,
     * refresh_color_start/middle/end, refresh_scheme_start/middle/end); all nine point at distinct
     * resources, so editing one trio leaves the others unchanged.
     */
    public static final int refreshPrimary = R.color.refreshPrimary;
    public static final int refreshSecondary = R.color.refreshSecondary;
    public static final int refreshTertiary = R.color.refreshTertiary;
    public static final int refresh_color_end = R.color.refresh_color_end;
    public static final int refresh_color_middle = R.color.refresh_color_middle;
    public static final int refresh_color_start = R.color.refresh_color_start;
    public static final int refresh_scheme_end = R.color.refresh_scheme_end;
    public static final int refresh_scheme_middle = R.color.refresh_scheme_middle;
    public static final int refresh_scheme_start = R.color.refresh_scheme_start;
    public static final int searchIconTint = R.color.searchIconTint;
    public static final int selectedBackground = R.color.selectedBackground;
    public static final int stockNormal = R.color.stockNormal;
    public static final int stockWarning = R.color.stockWarning;
    public static final int tab_text_normal = R.color.tab_text_normal;
    public static final int textPrimary = R.color.textPrimary;
    public static final int textSecondary = R.color.textSecondary;
    public static final int text_normal = R.color.text_normal;
    public static final int text_selected = R.color.text_selected;
    public static final int total_price_highlight = R.color.total_price_highlight;
    /**
     * Four voucher background ids, each a separate resource; which one a voucher shows is decided
     * by callers, not here.
     */
    public static final int voucherBackgroundOne = R.color.voucherBackgroundOne;
    public static final int voucherBackgroundOther = R.color.voucherBackgroundOther;
    public static final int voucherDefaultBackground = R.color.voucherDefaultBackground;
    public static final int voucherSaleBackground = R.color.voucherSaleBackground;
}
