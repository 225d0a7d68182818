/*
 * Holds eighteen string ids for order rows and comment replies, each under its exact R name.
 */
package res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through Strings; each equals the app's R field.
 */
public final class Strings {
    public static final int comment_reply_format = R.string.comment_reply_format;
    public static final int order_bill_number_format = R.string.order_bill_number_format;
    public static final int order_item_count_format = R.string.order_item_count_format;
    public static final int order_item_price_format = R.string.order_item_price_format;
    /**
     * The order status labels are separate ids, and some cover two numbers in one name, such as
     * order_status_6_7. This class has no lookup by status, so a caller must map each status to a
     * field itself.
     */
    public static final int order_status_1 = R.string.order_status_1;
    public static final int order_status_10 = R.string.order_status_10;
    public static final int order_status_11 = R.string.order_status_11;
    public static final int order_status_12 = R.string.order_status_12;
    public static final int order_status_2 = R.string.order_status_2;
    public static final int order_status_2_express_3 = R.string.order_status_2_express_3;
    public static final int order_status_3 = R.string.order_status_3;
    public static final int order_status_4 = R.string.order_status_4;
    public static final int order_status_5 = R.string.order_status_5;
    public static final int order_status_6_7 = R.string.order_status_6_7;
    /**
     * The _express_3 strings are resources separate from the plain summary and status strings, so
     * each must be chosen explicitly.
     */
    public static final int order_summary_express_3_format = R.string.order_summary_express_3_format;
    public static final int order_summary_format = R.string.order_summary_format;
    public static final int order_summary_unit = R.string.order_summary_unit;
    public static final int order_time_format = R.string.order_time_format;
}
