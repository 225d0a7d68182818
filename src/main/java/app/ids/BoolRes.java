/*
 * Holds boolean resource ids as int constants, one per R.bool entry, so other code can name them
 * through this class. Each field is only an id. The true or false value comes from resolving that
 * id against the app's Resources, and that can vary with the device configuration. Fields with
 * similar meanings are separate resources, so changing one value in the resources never changes
 * the other.
 */
package app.ids;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through BoolRes; each equals the app's R field.
 */
public final class BoolRes {
    public static final int F = R.bool.F;
    public static final int address_locate = R.bool.address_locate;
    public static final int address_mode = R.bool.address_mode;
    /**
     * cart_hidden and hide_cart are different R.bool entries, so each has to be set on its own in
     * the resources.
     */
    public static final int cart_hidden = R.bool.cart_hidden;
    public static final int community_choose_enabled = R.bool.community_choose_enabled;
    public static final int community_enabled = R.bool.community_enabled;
    public static final int community_group_enabled = R.bool.community_group_enabled;
    public static final int community_share_enabled = R.bool.community_share_enabled;
    /**
     * customTitle and home_custom_title_enabled are separate resources.
     */
    public static final int customTitle = R.bool.customTitle;
    public static final int g = R.bool.g;
    public static final int hideCommentForDelivery = R.bool.hideCommentForDelivery;
    public static final int hideDistribution = R.bool.hideDistribution;
    public static final int hideFollow = R.bool.hideFollow;
    public static final int hideMonthSales = R.bool.hideMonthSales;
    public static final int hidePromotions = R.bool.hidePromotions;
    public static final int hideToolbarCart = R.bool.hideToolbarCart;
    /**
     * hideVouchers and hide_vouchers point at two different R.bool entries. Only the camelCase one
     * follows the resource name hideVouchers.
     */
    public static final int hideVouchers = R.bool.hideVouchers;
    public static final int hide_cart = R.bool.hide_cart;
    public static final int hide_consume_entry = R.bool.hide_consume_entry;
    public static final int hide_sales_sort = R.bool.hide_sales_sort;
    public static final int hide_voucher_list = R.bool.hide_voucher_list;
    public static final int hide_vouchers = R.bool.hide_vouchers;
    public static final int home_custom_title_enabled = R.bool.home_custom_title_enabled;
    /**
     * immersiveHeader and immersive_toolbar are two distinct booleans.
     */
    public static final int immersiveHeader = R.bool.immersiveHeader;
    public static final int immersive_toolbar = R.bool.immersive_toolbar;
    public static final int isCompact = R.bool.isCompact;
    public static final int largeScreen = R.bool.largeScreen;
    public static final int locateByGeoArea = R.bool.locateByGeoArea;
    /**
     * messageCenter and message_enabled are separate entries; neither one is derived from the
     * other.
     */
    public static final int messageCenter = R.bool.messageCenter;
    public static final int message_enabled = R.bool.message_enabled;
    public static final int order_show_bill_number = R.bool.order_show_bill_number;
    public static final int pad_mode = R.bool.pad_mode;
    public static final int scan_enabled = R.bool.scan_enabled;
    public static final int showExpectedDeliveryTime = R.bool.showExpectedDeliveryTime;
    public static final int showStoreMap = R.bool.showStoreMap;
    public static final int single_freight_mode = R.bool.single_freight_mode;
    public static final int useLocationForProducts = R.bool.useLocationForProducts;
    public static final int useMiniProgramJumpPage = R.bool.useMiniProgramJumpPage;
}
