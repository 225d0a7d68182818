/*
 * Holds integer resource ids as int constants, one per R.integer entry. Each field is an id, and
 * the number itself comes from resolving it against the app's Resources. Several settings appear
 * under two spellings that are separate resources, such as bbcModuleLevel and bbc_module_level.
 * Each spelling keeps its own value, so code reading one never sees changes made to the other.
 */
package app.ids;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through IntegerRes; each equals the app's R field.
 */
public final class IntegerRes {
    public static final int balance_pay_enabled = R.integer.balance_pay_enabled;
    /**
     * bbcModuleLevel and bbc_module_level point at different R.integer entries, and so do
     * businessModuleLevel and business_module_level.
     */
    public static final int bbcModuleLevel = R.integer.bbcModuleLevel;
    public static final int bbc_message_level = R.integer.bbc_message_level;
    public static final int bbc_module_level = R.integer.bbc_module_level;
    public static final int businessModuleLevel = R.integer.businessModuleLevel;
    public static final int business_module_level = R.integer.business_module_level;
    public static final int cart_button_switch = R.integer.cart_button_switch;
    public static final int community_mode = R.integer.community_mode;
    public static final int gift_card_pay_enabled = R.integer.gift_card_pay_enabled;
    public static final int hasComment = R.integer.hasComment;
    public static final int homeLayoutType = R.integer.homeLayoutType;
    public static final int home_list_mode = R.integer.home_list_mode;
    public static final int integral_pay_enabled = R.integer.integral_pay_enabled;
    /**
     * levelBuyEnabled and level_buy_switch are separate resources, even though both concern level
     * buying.
     */
    public static final int levelBuyEnabled = R.integer.levelBuyEnabled;
    public static final int level_buy_switch = R.integer.level_buy_switch;
    public static final int location_mode = R.integer.location_mode;
    public static final int message_level = R.integer.message_level;
    /**
     * offlinePaySwitch and offline_pay_switch are two resources, as are the two online pay fields
     * below.
     */
    public static final int offlinePaySwitch = R.integer.offlinePaySwitch;
    public static final int offline_pay_switch = R.integer.offline_pay_switch;
    public static final int onlinePaySwitch = R.integer.onlinePaySwitch;
    public static final int online_pay_switch = R.integer.online_pay_switch;
    public static final int order_review_enabled = R.integer.order_review_enabled;
    public static final int order_show_buyer_remarks = R.integer.order_show_buyer_remarks;
    public static final int productListCartEnabled = R.integer.productListCartEnabled;
    public static final int productListCartMode = R.integer.productListCartMode;
    public static final int productListStyle = R.integer.productListStyle;
    public static final int product_display_mode = R.integer.product_display_mode;
    public static final int quantity_stepper_switch = R.integer.quantity_stepper_switch;
    /**
     * quickStyle and quick_menu_style are separate R.integer entries.
     */
    public static final int quickStyle = R.integer.quickStyle;
    public static final int quick_menu_single_max = R.integer.quick_menu_single_max;
    public static final int quick_menu_style = R.integer.quick_menu_style;
    public static final int reserveHomeStyle = R.integer.reserveHomeStyle;
    public static final int searchStyle = R.integer.searchStyle;
    public static final int shopOperationMode = R.integer.shopOperationMode;
    public static final int zone_code_enabled = R.integer.zone_code_enabled;
}
