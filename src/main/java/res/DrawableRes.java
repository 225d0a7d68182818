/*
 * Collects eleven drawable ids under field names that mostly match R. Each value is an id to hand
 * to Resources or an image loader, not a Drawable.
 */
package res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through DrawableRes; each equals the app's R field.
 */
public final class DrawableRes {
    public static final int a = R.drawable.a;
    public static final int bg_voucher_tag_active = R.drawable.bg_voucher_tag_active;
    public static final int bg_voucher_tag_inactive = R.drawable.bg_voucher_tag_inactive;
    public static final int bg_voucher_tag_shop = R.drawable.bg_voucher_tag_shop;
    public static final int board_icon_placeholder = R.drawable.board_icon_placeholder;
    public static final int default_avatar = R.drawable.default_avatar;
    /**
     * The field name drops the _drawable_res suffix that the R name carries, and image_placeholder
     * does the same, so a search for the field name alone misses the resource file.
     */
    public static final int default_image = R.drawable.default_image_drawable_res;
    public static final int default_rank_avatar = R.drawable.default_rank_avatar;
    public static final int image_placeholder = R.drawable.image_placeholder_drawable_res;
    public static final int member_avatar_placeholder = R.drawable.member_avatar_placeholder;
    public static final int vote_option_placeholder = R.drawable.vote_option_placeholder;
}
