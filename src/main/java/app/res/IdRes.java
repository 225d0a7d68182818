/*
 * Collects view id constants, each read from the R.id field of the same name. They are grouped by
 * prefix: bank card, balance, item, level, menu, message, order, record and report. A view is
 * found by one of these ids only if its layout gives it that android:id. Otherwise findViewById
 * returns null.
 */
package app.res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through IdRes; each equals the app's R field.
 */
public final class IdRes {
    /**
     * The bank card row has three fields: bank name, card number and owner name.
     */
    public static final int bank_card_bank_name = R.id.bank_card_bank_name;
    public static final int bank_card_card_number = R.id.bank_card_card_number;
    public static final int bank_card_owner_name = R.id.bank_card_owner_name;
    /**
     * The balance purchase row has an icon, a price and a title.
     */
    public static final int buy_balance_icon = R.id.buy_balance_icon;
    public static final int buy_balance_price = R.id.buy_balance_price;
    public static final int buy_balance_title = R.id.buy_balance_title;
    /**
     * card_check and card_name are two separate ids, so a checkbox view and a name view in one
     * layout can each be found on its own.
     */
    public static final int card_check = R.id.card_check;
    public static final int card_name = R.id.card_name;
    public static final int content_tv = R.id.content_tv;
    public static final int icon = R.id.icon;
    public static final int income = R.id.income;
    /**
     * The generic item fields are avatar, badge, content, icon, time and title. findViewById looks
     * only within the view it is called on, so several row layouts can reuse one id.
     */
    public static final int item_avatar = R.id.item_avatar;
    public static final int item_badge = R.id.item_badge;
    public static final int item_content = R.id.item_content;
    public static final int item_icon = R.id.item_icon;
    public static final int item_time = R.id.item_time;
    public static final int item_title = R.id.item_title;
    /**
     * The level purchase fields are the buy button, expiry, name and price.
     */
    public static final int level_buy = R.id.level_buy;
    public static final int level_expire = R.id.level_expire;
    public static final int level_name = R.id.level_name;
    public static final int level_price = R.id.level_price;
    /**
     * The menu row parts include a red dot and a split line, each with its own id.
     */
    public static final int menu_icon = R.id.menu_icon;
    public static final int menu_item = R.id.menu_item;
    public static final int menu_red_dot = R.id.menu_red_dot;
    public static final int menu_split = R.id.menu_split;
    public static final int menu_title = R.id.menu_title;
    /**
     * The message row fields are content, time and title.
     */
    public static final int message_content = R.id.message_content;
    public static final int message_time = R.id.message_time;
    public static final int message_title = R.id.message_title;
    public static final int name = R.id.name;
    /**
     * The order ids run from the bill number through the refund button. The keyword input of the
     * order search also uses the order_ prefix.
     */
    public static final int order_bill_num = R.id.order_bill_num;
    public static final int order_item_button = R.id.order_item_button;
    public static final int order_item_container = R.id.order_item_container;
    public static final int order_item_count = R.id.order_item_count;
    public static final int order_item_date_text_view = R.id.order_item_date_text_view;
    public static final int order_item_image_view = R.id.order_item_image_view;
    public static final int order_item_info_num_text_view = R.id.order_item_info_num_text_view;
    public static final int order_item_info_status_text_view = R.id.order_item_info_status_text_view;
    public static final int order_item_info_time_text_view = R.id.order_item_info_time_text_view;
    public static final int order_item_price = R.id.order_item_price;
    public static final int order_item_refund_button = R.id.order_item_refund_button;
    public static final int order_item_title = R.id.order_item_title;
    public static final int order_keyword_edittext = R.id.order_keyword_edittext;
    public static final int profit = R.id.profit;
    /**
     * The record row fields are amount, description, time and title.
     */
    public static final int record_amount = R.id.record_amount;
    public static final int record_description = R.id.record_description;
    public static final int record_time = R.id.record_time;
    public static final int record_title = R.id.record_title;
    /**
     * recycler_view and the _tv ids each name a single view, not a group of row fields.
     */
    public static final int recycler_view = R.id.recycler_view;
    public static final int report_time = R.id.report_time;
    public static final int time_tv = R.id.time_tv;
    public static final int title_tv = R.id.title_tv;
}
