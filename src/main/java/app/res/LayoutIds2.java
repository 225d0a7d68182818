/*
 * Gathers R.layout ids under shorter camel-case or snake-case names, one public static final int
 * per layout, so callers inflate a layout by reading a field here rather than naming R.layout
 * directly. The class holds no state and no methods; each field copies the matching R.layout id,
 * so renaming a field only affects its callers, while renaming a layout resource means changing
 * the right-hand side here. Most field names mirror their resource name; a few differ, as noted at
 * those fields.
 */
package app.res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through LayoutIds2; each equals the app's R field.
 */
public final class LayoutIds2 {
    public static final int categoryBackgroundItem = R.layout.category_background_item;
    public static final int categoryIndicatorItem = R.layout.category_indicator_item;
    public static final int categoryListItem = R.layout.category_list_item;
    public static final int commentFooter = R.layout.comment_footer;
    public static final int commentHeader = R.layout.comment_header;
    /**
     * Points at comment_item, a different layout from the one behind FeedLayoutRes.commentItem
     * (feed_comment_item), though both fields share this name.
     */
    public static final int commentItem = R.layout.comment_item;
    /**
     * Resolves to comment_pic_item, whereas Layouts.comment_pic_item resolves to
     * comment_pic_item_layouts, so the two same-named fields inflate different layouts.
     */
    public static final int commentPicItem = R.layout.comment_pic_item;
    public static final int dialog_image_source = R.layout.dialog_image_source;
    public static final int fragmentReserveList = R.layout.fragment_reserve_list;
    public static final int itemDurationReserve = R.layout.item_duration_reserve;
    public static final int itemIndicator = R.layout.item_indicator;
    public static final int itemReserve = R.layout.item_reserve;
    public static final int itemReserveCategory = R.layout.item_reserve_category;
    public static final int itemReserveSimple = R.layout.item_reserve_simple;
    public static final int itemReserveSimpleTag = R.layout.item_reserve_simple_tag;
    /**
     * The field name drops the suffix: it resolves to item_reserve_tag_layout_ids2, not to a
     * layout called item_reserve_tag.
     */
    public static final int itemReserveTag = R.layout.item_reserve_tag_layout_ids2;
    public static final int itemTimeSlot = R.layout.item_time_slot;
    public static final int itemVoucher = R.layout.item_voucher;
    public static final int item_attr_option = R.layout.item_attr_option;
    public static final int item_attr_option_show = R.layout.item_attr_option_show;
    public static final int item_attr_text = R.layout.item_attr_text;
    public static final int item_attr_text_show = R.layout.item_attr_text_show;
    public static final int layoutReserveCategory = R.layout.layout_reserve_category;
    public static final int layoutReserveSort = R.layout.layout_reserve_sort;
    public static final int layoutReserveTabs = R.layout.layout_reserve_tabs;
    public static final int reserveCategoryGroupItem = R.layout.reserve_category_group_item;
    public static final int reserveCategoryItem = R.layout.reserve_category_item;
    public static final int reserveCommentItem = R.layout.reserve_comment_item;
    public static final int reserveDetailFragment = R.layout.reserve_detail_fragment;
    public static final int reserveOrderItem = R.layout.reserve_order_item;
    public static final int selfDefinedInfoItem = R.layout.self_defined_info_item;
    public static final int voucherSheet = R.layout.voucher_sheet;
    public static final int waiterItem = R.layout.waiter_item;
}
