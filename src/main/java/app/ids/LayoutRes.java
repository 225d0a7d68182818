/*
 * Holds layout resource ids as int constants, each copying one R.layout field, for code that
 * inflates layouts through this class. A field gives only the id; inflating it with LayoutInflater
 * builds the view tree. Most fields share the layout's name, but the camelCase ones point at
 * snake_case files, such as shopHomeHeader at R.layout.shop_home_header.
 */
package app.ids;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through LayoutRes; each equals the app's R field.
 */
public final class LayoutRes {
    public static final int activity_shop_member = R.layout.activity_shop_member;
    public static final int dialog_reserve_info = R.layout.dialog_reserve_info;
    public static final int direct_pay_header = R.layout.direct_pay_header;
    public static final int fragment_business_shop = R.layout.fragment_business_shop;
    public static final int fragment_category_product = R.layout.fragment_category_product;
    public static final int fragment_shop_main = R.layout.fragment_shop_main;
    public static final int item_one_category2 = R.layout.item_one_category2;
    public static final int item_order_confirm = R.layout.item_order_confirm;
    public static final int item_order_gift = R.layout.item_order_gift;
    public static final int item_product_group_partaker = R.layout.item_product_group_partaker;
    public static final int item_product_header2 = R.layout.item_product_header2;
    public static final int item_quick2 = R.layout.item_quick2;
    public static final int item_reserve_image = R.layout.item_reserve_image;
    public static final int item_reserve_section = R.layout.item_reserve_section;
    public static final int item_shop_logo = R.layout.item_shop_logo;
    public static final int item_two_category2 = R.layout.item_two_category2;
    public static final int item_two_product = R.layout.item_two_product;
    public static final int module_business_category_item_b1 = R.layout.module_business_category_item_b1;
    public static final int module_business_product_item_a1 = R.layout.module_business_product_item_a1;
    /**
     * These three product layouts are separate files: product_card_item, product_large_item and
     * product_list_item.
     */
    public static final int productCardItem = R.layout.product_card_item;
    public static final int productLargeItem = R.layout.product_large_item;
    public static final int productListItem = R.layout.product_list_item;
    /**
     * The shopHome fields point at shop_home_header, shop_home_shop and shop_home_sort.
     */
    public static final int shopHomeHeader = R.layout.shop_home_header;
    public static final int shopHomeShop = R.layout.shop_home_shop;
    public static final int shopHomeSort = R.layout.shop_home_sort;
    public static final int t021_product_item_more = R.layout.t021_product_item_more;
    /**
     * The list layout and its _compact variant are different layouts, so each has to be edited on
     * its own.
     */
    public static final int t07_product_item_list = R.layout.t07_product_item_list;
    public static final int t07_product_item_list_compact = R.layout.t07_product_item_list_compact;
    public static final int voucher_list_layout = R.layout.voucher_list_layout;
}
