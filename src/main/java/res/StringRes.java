/*
 * Collects string resource ids for labels, formats and messages about balances, favourites, posts,
 * replies and vouchers, each reading an R.string field. The values are ids, and the text comes
 * from Context.getString. Where a string holds format specifiers, the arguments given to
 * getString(int, Object...) must match them, or formatting throws at runtime.
 */
package res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through StringRes; each equals the app's R field.
 */
public final class StringRes {
    /**
     * Fields are sorted by the ASCII order of their names, with uppercase before lowercase; keep
     * that order when adding a field so that related ids stay next to each other.
     */
    public static final int A0 = R.string.A0;
    public static final int C = R.string.C;
    public static final int D = R.string.D;
    public static final int anonymous_nickname = R.string.anonymous_nickname;
    public static final int app_scheme = R.string.app_scheme;
    /**
     * balanceLabel and billLabel are camelCase while bill_money_label is snake_case. Each field
     * has exactly its R name, so the spelling must match when referencing either style.
     */
    public static final int balanceLabel = R.string.balanceLabel;
    public static final int billLabel = R.string.billLabel;
    public static final int billNumFormat = R.string.billNumFormat;
    public static final int bill_money_label = R.string.bill_money_label;
    public static final int board_stats = R.string.board_stats;
    public static final int c = R.string.c;
    public static final int cancel = R.string.cancel;
    public static final int comment_count_format = R.string.comment_count_format;
    public static final int d = R.string.d;
    public static final int f = R.string.f;
    public static final int favor_delete_confirm = R.string.favor_delete_confirm;
    public static final int favor_delete_fail = R.string.favor_delete_fail;
    public static final int favor_delete_title = R.string.favor_delete_title;
    public static final int favor_invalid = R.string.favor_invalid;
    public static final int group_sale_label = R.string.group_sale_label;
    public static final int k = R.string.k;
    public static final int load_message_failed = R.string.load_message_failed;
    public static final int load_post_failed = R.string.load_post_failed;
    /**
     * no_more_data and the two load_*_failed messages are distinct ids, so each failure path must
     * name the one it shows.
     */
    public static final int no_more_data = R.string.no_more_data;
    public static final int pay_money_label = R.string.pay_money_label;
    /**
     * priceFormat and price_format are two separate resources despite their near-identical names.
     * Choosing the wrong one compiles but shows the other string.
     */
    public static final int priceFormat = R.string.priceFormat;
    public static final int price_format = R.string.price_format;
    public static final int remainingBalanceFormat = R.string.remainingBalanceFormat;
    public static final int reply_failed = R.string.reply_failed;
    public static final int reply_more_storeys = R.string.reply_more_storeys;
    public static final int reply_storey_time = R.string.reply_storey_time;
    public static final int reserve_price_format = R.string.reserve_price_format;
    public static final int shopping_empty = R.string.shopping_empty;
    /**
     * this_month, today and yesterday are plain ids; the code that reads them decides which one a
     * given date gets.
     */
    public static final int this_month = R.string.this_month;
    public static final int today = R.string.today;
    public static final int usableMoneyFormat = R.string.usableMoneyFormat;
    public static final int vendor_label = R.string.vendor_label;
    public static final int vote_select_limit = R.string.vote_select_limit;
    /**
     * The voucher strings from here on make up most of this class. Each action, info, rule and
     * status text is a distinct id, so a new case needs both a string resource and a field here.
     */
    public static final int voucher_action_use = R.string.voucher_action_use;
    public static final int voucher_discount_format = R.string.voucher_discount_format;
    public static final int voucher_face_value_format = R.string.voucher_face_value_format;
    public static final int voucher_info_product_format = R.string.voucher_info_product_format;
    public static final int voucher_info_product_threshold_format = R.string.voucher_info_product_threshold_format;
    public static final int voucher_info_reserve_format = R.string.voucher_info_reserve_format;
    public static final int voucher_info_reserve_threshold_format = R.string.voucher_info_reserve_threshold_format;
    /**
     * Rule strings come in product and reserve variants, several with _format counterparts. The
     * plain and _format versions are separate ids, and only a string that contains specifiers
     * should be given arguments.
     */
    public static final int voucher_rule_general = R.string.voucher_rule_general;
    public static final int voucher_rule_mall_type_two = R.string.voucher_rule_mall_type_two;
    public static final int voucher_rule_product_all = R.string.voucher_rule_product_all;
    public static final int voucher_rule_product_all_member = R.string.voucher_rule_product_all_member;
    public static final int voucher_rule_product_mall_format = R.string.voucher_rule_product_mall_format;
    public static final int voucher_rule_product_platform_shop = R.string.voucher_rule_product_platform_shop;
    public static final int voucher_rule_product_shop = R.string.voucher_rule_product_shop;
    public static final int voucher_rule_product_shop_format = R.string.voucher_rule_product_shop_format;
    public static final int voucher_rule_reserve_all = R.string.voucher_rule_reserve_all;
    public static final int voucher_rule_reserve_general = R.string.voucher_rule_reserve_general;
    public static final int voucher_rule_reserve_mall_format = R.string.voucher_rule_reserve_mall_format;
    public static final int voucher_rule_reserve_platform_shop = R.string.voucher_rule_reserve_platform_shop;
    public static final int voucher_rule_reserve_shop = R.string.voucher_rule_reserve_shop;
    public static final int voucher_rule_reserve_shop_format = R.string.voucher_rule_reserve_shop_format;
    public static final int voucher_rule_shop = R.string.voucher_rule_shop;
    public static final int voucher_share_desc = R.string.voucher_share_desc;
    public static final int voucher_share_title = R.string.voucher_share_title;
    /**
     * The status labels are separate ids whose numeric suffixes are part of the R names and are
     * copied unchanged.
     */
    public static final int voucher_status_30_label = R.string.voucher_status_30_label;
    public static final int voucher_status_3_label = R.string.voucher_status_3_label;
    public static final int voucher_status_label = R.string.voucher_status_label;
    public static final int voucher_tag_source_mall = R.string.voucher_tag_source_mall;
    public static final int voucher_tag_source_platform = R.string.voucher_tag_source_platform;
    public static final int voucher_threshold_format = R.string.voucher_threshold_format;
    public static final int voucher_valid_time_format = R.string.voucher_valid_time_format;
    public static final int yesterday = R.string.yesterday;
}
