/*
 * Lists thirty-one layout ids for fragments, list rows, footers and an empty view, to pass to
 * LayoutInflater.inflate. Another class with the same simple name lives in package ids and holds
 * different layouts, so an import must name res.LayoutRes to reach these fields.
 */
package res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through LayoutRes; each equals the app's R field.
 */
public final class LayoutRes {
    public static final int footer_load_more = R.layout.footer_load_more;
    public static final int fragment_balance_detail = R.layout.fragment_balance_detail;
    public static final int fragment_favorlist = R.layout.fragment_favorlist;
    public static final int fragment_my_message = R.layout.fragment_my_message;
    public static final int fragment_post_list = R.layout.fragment_post_list;
    public static final int fragment_region_filter = R.layout.fragment_region_filter;
    /**
     * The camelCase fields here map to snake_case R names, such as itemCustomerService to
     * item_customer_service, so search by the R name when changing the XML.
     */
    public static final int itemCustomerService = R.layout.item_customer_service;
    public static final int itemOrderReport = R.layout.item_order_report;
    public static final int itemPrepayCardCharge = R.layout.item_prepay_card_charge;
    public static final int itemRecommendUser = R.layout.item_recommend_user;
    public static final int itemRegionArea = R.layout.item_region_area;
    public static final int itemShoppingCardRecord = R.layout.item_shopping_card_record;
    /**
     * This is R.layout.item_balance_detail. resources.ResourceIds.itemBalanceDetail points at a
     * different layout, item_balance_detail_resource_ids, so the two fields can't stand in for
     * each other.
     */
    public static final int item_balance_detail = R.layout.item_balance_detail;
    public static final int item_board = R.layout.item_board;
    public static final int item_board_grid = R.layout.item_board_grid;
    public static final int item_distribution_member = R.layout.item_distribution_member;
    public static final int item_distribution_member_group = R.layout.item_distribution_member_group;
    public static final int item_distributor = R.layout.item_distributor;
    public static final int item_favor_product = R.layout.item_favor_product;
    public static final int item_favor_reserve = R.layout.item_favor_reserve;
    public static final int item_group_distributor = R.layout.item_group_distributor;
    public static final int item_integral_rank = R.layout.item_integral_rank;
    public static final int item_mall_info = R.layout.item_mall_info;
    public static final int item_member = R.layout.item_member;
    /**
     * The R name carries a _layout_res suffix that the field drops, as item_reply and list_footer
     * also do below.
     */
    public static final int item_member_voucher = R.layout.item_member_voucher_layout_res;
    public static final int item_reply = R.layout.item_reply_layout_res;
    public static final int item_reply_storey = R.layout.item_reply_storey;
    public static final int item_vote_image = R.layout.item_vote_image;
    public static final int item_vote_progress = R.layout.item_vote_progress;
    public static final int list_footer = R.layout.list_footer_layout_res;
    public static final int view_empty = R.layout.view_empty;
}
