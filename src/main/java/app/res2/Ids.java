/*
 * Exposes R.id view ids for comment rows, comment pictures, product cards, ratings, terms and type
 * items, each named exactly as its id. Callers pass a field to findViewById on an inflated view;
 * the lookup finds a view only when that layout declares the id, and otherwise returns null. The
 * class holds no state or methods.
 */
package app.res2;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through Ids; each equals the app's R field.
 */
public final class Ids {
    public static final int area_container = R.id.area_container;
    public static final int business_reply = R.id.business_reply;
    public static final int comment_attr = R.id.comment_attr;
    public static final int comment_content = R.id.comment_content;
    public static final int comment_input = R.id.comment_input;
    public static final int comment_pics = R.id.comment_pics;
    public static final int comment_rating = R.id.comment_rating;
    public static final int comment_time = R.id.comment_time;
    public static final int comment_word_count = R.id.comment_word_count;
    public static final int pic_delete = R.id.pic_delete;
    public static final int pic_image = R.id.pic_image;
    public static final int product_attr = R.id.product_attr;
    public static final int product_badge = R.id.product_badge;
    public static final int product_card = R.id.product_card;
    public static final int product_count = R.id.product_count;
    public static final int product_image = R.id.product_image;
    public static final int product_info = R.id.product_info;
    public static final int product_price = R.id.product_price;
    public static final int product_title = R.id.product_title;
    /**
     * comment_rating and rating_bar are distinct ids; a layout that declares only one of them
     * yields null when looked up by the other.
     */
    public static final int rating_bar = R.id.rating_bar;
    public static final int terms_icon = R.id.terms_icon;
    public static final int terms_text = R.id.terms_text;
    public static final int terms_title = R.id.terms_title;
    public static final int type_icon = R.id.type_icon;
    public static final int type_name = R.id.type_name;
    public static final int user_name = R.id.user_name;
}
