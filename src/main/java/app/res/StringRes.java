/*
 * Collects R.string ids for after-sale, order status, member level, sign-in and record screens,
 * each field named exactly as its string resource. Fields hold resource ids, not text: a caller
 * turns one into a string through the Android resource APIs such as Context.getString, which also
 * picks the locale-specific translation. The class keeps no state. A same-named app.res2.StringRes
 * holds only allProduct, so the import decides which class a caller gets.
 */
package app.res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through StringRes; each equals the app's R field.
 */
public final class StringRes {
    public static final int after_sale_apply_completed = R.string.after_sale_apply_completed;
    public static final int after_sale_apply_date = R.string.after_sale_apply_date;
    public static final int after_sale_apply_number = R.string.after_sale_apply_number;
    public static final int after_sale_count = R.string.after_sale_count;
    public static final int after_sale_progress_completed = R.string.after_sale_progress_completed;
    public static final int after_sale_progress_handling = R.string.after_sale_progress_handling;
    public static final int apply_amount_label = R.string.apply_amount_label;
    public static final int apply_refund = R.string.apply_refund;
    public static final int apply_service = R.string.apply_service;
    public static final int bank_card_number = R.string.bank_card_number;
    public static final int buy_count_cn = R.string.buy_count_cn;
    public static final int cashier_record_title = R.string.cashier_record_title;
    public static final int change_success = R.string.change_success;
    public static final int confirm_receipt = R.string.confirm_receipt;
    public static final int default_message_title = R.string.default_message_title;
    public static final int have_received = R.string.have_received;
    /**
     * Id of a format string; callers pass arguments through getString(id, args), and the count and
     * types of those arguments must match the placeholders defined in the resource, or formatting
     * fails at run time.
     */
    public static final int income_amount_format = R.string.income_amount_format;
    public static final int member_level_expire_days = R.string.member_level_expire_days;
    public static final int member_level_price = R.string.member_level_price;
    public static final int order_after_sale_info = R.string.order_after_sale_info;
    public static final int order_info_bill_num = R.string.order_info_bill_num;
    public static final int order_info_create_time = R.string.order_info_create_time;
    /**
     * The six order_status ids are separate resources; choosing which one matches an order's
     * status happens in callers, since this class holds no mapping.
     */
    public static final int order_status_checked = R.string.order_status_checked;
    public static final int order_status_completed = R.string.order_status_completed;
    public static final int order_status_pending = R.string.order_status_pending;
    public static final int order_status_receiving = R.string.order_status_receiving;
    public static final int order_status_refund = R.string.order_status_refund;
    public static final int order_status_review = R.string.order_status_review;
    public static final int points_name = R.string.points_name;
    public static final int sign_in_continuous_days = R.string.sign_in_continuous_days;
    public static final int sign_in_reward = R.string.sign_in_reward;
    public static final int today = R.string.today;
    public static final int yesterday = R.string.yesterday;
}
