/*
 * Exposes twenty-four view ids from R.id, each under its exact R name, in comment_, order_ and
 * product_ groups plus area_container, for rows that look up their child views.
 */
package res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through Ids; each equals the app's R field.
 */
public final class Ids {
    /**
     * Each value reads R.id directly, so removing or renaming an id in the layout XML fails the
     * build here rather than at findViewById time.
     */
    public static final int area_container = R.id.area_container;
    public static final int comment_attr = R.id.comment_attr;
    public static final int comment_content = R.id.comment_content;
    public static final int comment_pics = R.id.comment_pics;
    public static final int comment_rating = R.id.comment_rating;
    public static final int comment_reply = R.id.comment_reply;
    public static final int comment_time = R.id.comment_time;
    public static final int comment_user_name = R.id.comment_user_name;
    /**
     * An id finds a view only in a layout that declares it; findViewById returns null in any other
     * inflated layout.
     */
    public static final int order_bill_number = R.id.order_bill_number;
    public static final int order_items = R.id.order_items;
    public static final int order_mall_layout = R.id.order_mall_layout;
    public static final int order_mall_title = R.id.order_mall_title;
    public static final int order_status = R.id.order_status;
    public static final int order_summary = R.id.order_summary;
    public static final int order_time = R.id.order_time;
    public static final int product_attr = R.id.product_attr;
    public static final int product_card = R.id.product_card;
    public static final int product_count = R.id.product_count;
    public static final int product_extra = R.id.product_extra;
    public static final int product_group_tag = R.id.product_group_tag;
    public static final int product_icon = R.id.product_icon;
    public static final int product_integral_price = R.id.product_integral_price;
    public static final int product_price = R.id.product_price;
    public static final int product_title = R.id.product_title;
}
