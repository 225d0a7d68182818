/*
 * Holds drawable resource ids as int constants, so other code can refer to drawables through this
 * class. Each field copies one R.drawable id. Many camelCase fields point at snake_case resources,
 * for example listDivider at R.drawable.list_divider, so a search by field name will not find the
 * drawable file. Fields that look like duplicates can point at different files.
 */
package app.ids;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through DrawableRes; each equals the app's R field.
 */
public final class DrawableRes {
    /**
     * These three ids are separate drawables; they are not one drawable in different states.
     */
    public static final int banner_indicator_one = R.drawable.banner_indicator_one;
    public static final int banner_indicator_three = R.drawable.banner_indicator_three;
    public static final int banner_indicator_two = R.drawable.banner_indicator_two;
    public static final int bg_tag_normal = R.drawable.bg_tag_normal;
    public static final int bg_tag_selected = R.drawable.bg_tag_selected;
    /**
     * A camelCase field names a snake_case resource here: chipNormalBackground is
     * R.drawable.chip_normal_background.
     */
    public static final int chipNormalBackground = R.drawable.chip_normal_background;
    public static final int chipSelectedBackground = R.drawable.chip_selected_background;
    public static final int fullReductionLabelBg = R.drawable.full_reduction_label_bg;
    public static final int fullReductionTitleBackground = R.drawable.full_reduction_title_background;
    public static final int giveTagDefaultBg = R.drawable.give_tag_default_bg;
    public static final int giveTagShopBg = R.drawable.give_tag_shop_bg;
    public static final int groupBuyTitleBackground = R.drawable.group_buy_title_background;
    /**
     * indicatorBackground is R.drawable.indicator_background, but indicator_background below is
     * R.drawable.indicator_background_drawable_res. They are two files, so swapping the field
     * names changes the image.
     */
    public static final int indicatorBackground = R.drawable.indicator_background;
    public static final int indicator_background = R.drawable.indicator_background_drawable_res;
    public static final int labelBackgroundDefault = R.drawable.label_background_default;
    public static final int labelBackgroundUseTypeOne = R.drawable.label_background_use_type_one;
    public static final int listDivider = R.drawable.list_divider;
    public static final int manJianTagBackground = R.drawable.man_jian_tag_background;
    public static final int panicTitleBackground = R.drawable.panic_title_background;
    public static final int placeholder_activity_580x200 = R.drawable.placeholder_activity_580x200;
    public static final int promotionLabelBg = R.drawable.promotion_label_bg;
    public static final int promotionTagBackground = R.drawable.promotion_tag_background;
    public static final int quick_indicator = R.drawable.quick_indicator;
    public static final int searchBackgroundCollapsed = R.drawable.search_background_collapsed;
    public static final int searchBackgroundExpanded = R.drawable.search_background_expanded;
    /**
     * Fields such as t071_product_loading_b and t07_loading keep the resource name as written.
     */
    public static final int t071_product_loading_b = R.drawable.t071_product_loading_b;
    public static final int t07_loading = R.drawable.t07_loading;
    public static final int tag_background = R.drawable.tag_background;
    public static final int timelineMarker = R.drawable.timeline_marker;
    public static final int timelineMarkerFirst = R.drawable.timeline_marker_first;
    public static final int voucherLabelBg = R.drawable.voucher_label_bg;
    public static final int voucherTagBackground = R.drawable.voucher_tag_background;
    /**
     * This id and the next one are two separate drawables.
     */
    public static final int wb_bg_item_recharge_money_list_nor = R.drawable.wb_bg_item_recharge_money_list_nor;
    public static final int wb_bg_item_recharge_money_list_sel = R.drawable.wb_bg_item_recharge_money_list_sel;
}
