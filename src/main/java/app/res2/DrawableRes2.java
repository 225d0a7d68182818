/*
 * Gathers R.drawable ids for icons, checkboxes, arrows, markers and many placeholder images, one
 * public static final int per drawable. There is no logic; a caller passes a field wherever a
 * drawable id is taken, such as an ImageView or an image loader placeholder. Several names look
 * alike but point at different drawables, so the right-hand side, not the field name, tells which
 * resource is used.
 */
package app.res2;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through DrawableRes2; each equals the app's R field.
 */
public final class DrawableRes2 {
    public static final int addressCheckIcon = R.drawable.address_check_icon;
    public static final int arrowDown = R.drawable.arrow_down;
    public static final int arrowUp = R.drawable.arrow_up;
    public static final int avatarPlaceholder = R.drawable.avatar_placeholder;
    public static final int banner_default = R.drawable.banner_default;
    public static final int banner_placeholder = R.drawable.banner_placeholder_drawable_res2;
    public static final int brandPlaceholder = R.drawable.brand_placeholder;
    /**
     * check_box_checked/check_box_unchecked and checkboxChecked/checkboxUnchecked are two separate
     * pairs of drawables, not aliases of each other.
     */
    public static final int check_box_checked = R.drawable.check_box_checked;
    public static final int check_box_unchecked = R.drawable.check_box_unchecked;
    public static final int checkboxChecked = R.drawable.checkbox_checked;
    public static final int checkboxUnchecked = R.drawable.checkbox_unchecked;
    public static final int defaultImage = R.drawable.default_image;
    public static final int groupExpiredIcon = R.drawable.group_expired_icon;
    public static final int groupFullIcon = R.drawable.group_full_icon;
    public static final int groupIcon = R.drawable.group_icon;
    public static final int headPlaceholder = R.drawable.head_placeholder;
    public static final int header_placeholder = R.drawable.header_placeholder;
    public static final int ic_arrow_collapsed = R.drawable.ic_arrow_collapsed;
    public static final int ic_arrow_expanded = R.drawable.ic_arrow_expanded;
    public static final int ic_full_detail = R.drawable.ic_full_detail;
    public static final int ic_image_placeholder = R.drawable.ic_image_placeholder;
    public static final int ic_more = R.drawable.ic_more;
    public static final int ic_simple_detail = R.drawable.ic_simple_detail;
    /**
     * imagePlaceholder resolves to image_placeholder, while image_placeholder below resolves to
     * image_placeholder_drawable_res2, so the two fields give different images.
     */
    public static final int imagePlaceholder = R.drawable.image_placeholder;
    public static final int image_placeholder = R.drawable.image_placeholder_drawable_res2;
    public static final int img_placeholder = R.drawable.img_placeholder;
    public static final int markerNormal = R.drawable.marker_normal;
    public static final int markerSelected = R.drawable.marker_selected;
    public static final int moreArrow = R.drawable.more_arrow;
    public static final int moreButton = R.drawable.more_button;
    public static final int moreIcon = R.drawable.more_icon;
    public static final int panicIcon = R.drawable.panic_icon;
    /**
     * Same id as ImageRes.placeholder in app.res.
     */
    public static final int placeholder = R.drawable.placeholder;
    /**
     * productPlaceholder uses product_placeholder_drawable_res2, while product_placeholder on the
     * next line uses product_placeholder, the same id as Drawables.product_placeholder.
     */
    public static final int productPlaceholder = R.drawable.product_placeholder_drawable_res2;
    public static final int product_placeholder = R.drawable.product_placeholder;
    public static final int quickIconPlaceholder = R.drawable.quick_icon_placeholder;
    public static final int specialMoreArrow = R.drawable.special_more_arrow;
    public static final int square_image_placeholder = R.drawable.square_image_placeholder;
}
