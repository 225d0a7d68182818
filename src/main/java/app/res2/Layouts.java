/*
 * Maps R.layout ids for comment lists and pictures, product items, area and list headers, footers
 * and terms rows. Several fields keep a short name but point at a _layouts-suffixed resource
 * (comment_pic_item, product_item_large, product_item_small, product_type_item), so they differ
 * from same-named layouts used elsewhere, such as OrderResources.productTypeItem.
 */
package app.res2;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through Layouts; each equals the app's R field.
 */
public final class Layouts {
    public static final int comment_list_item = R.layout.comment_list_item;
    public static final int comment_pic_item = R.layout.comment_pic_item_layouts;
    public static final int comment_product_item = R.layout.comment_product_item;
    public static final int product_area_header = R.layout.product_area_header;
    public static final int product_item_large = R.layout.product_item_large_layouts;
    public static final int product_item_small = R.layout.product_item_small_layouts;
    public static final int product_list_footer = R.layout.product_list_footer;
    public static final int product_list_header = R.layout.product_list_header;
    public static final int product_type_item = R.layout.product_type_item_layouts;
    public static final int terms_item = R.layout.terms_item;
}
