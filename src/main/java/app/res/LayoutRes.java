/*
 * Maps R.layout ids for item rows, member menu grids and lists, and order after-sale screens to
 * fields named exactly as their layouts. The class has only public static final int fields and no
 * behavior. A separate app.res2.LayoutRes exists with different fields, so the import a caller
 * uses decides which set of names it sees.
 */
package app.res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through LayoutRes; each equals the app's R field.
 */
public final class LayoutRes {
    public static final int item_bank_card = R.layout.item_bank_card;
    public static final int item_buy_point = R.layout.item_buy_point;
    public static final int item_member_level = R.layout.item_member_level;
    public static final int item_member_menu_grid = R.layout.item_member_menu_grid;
    public static final int item_member_menu_list = R.layout.item_member_menu_list;
    public static final int item_merchant_income = R.layout.item_merchant_income;
    public static final int item_message = R.layout.item_message;
    public static final int item_message_center = R.layout.item_message_center;
    public static final int item_prepay_card = R.layout.item_prepay_card;
    public static final int item_record = R.layout.item_record;
    public static final int order_after_sale_filter_layout = R.layout.order_after_sale_filter_layout;
    public static final int order_after_sale_list_layout = R.layout.order_after_sale_list_layout;
    public static final int order_after_sale_service_layout = R.layout.order_after_sale_service_layout;
    public static final int order_product_layout = R.layout.order_product_layout;
}
