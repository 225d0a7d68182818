/*
 * Holds drawable resource ids as int constants, each copying one R.drawable field. Several names
 * appear twice, once in camelCase and once in snake_case, and the two are different resources. For
 * example, imagePlaceholder is R.drawable.image_placeholder while image_placeholder is
 * R.drawable.image_placeholder_drawable_res2. Choosing between the spellings picks a different
 * drawable.
 */
package app.ids;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through DrawableRes2; each equals the app's R field.
 */
public final class DrawableRes2 {
    public static final int E = R.drawable.e;
    public static final int F = R.drawable.f;
    public static final int achecked_drawable = R.drawable.achecked_drawable;
    /**
     * arrowDown and arrowUp are R.drawable.arrow_down and arrow_up. The snake_case fields below
     * point at the _drawable_res2 copies instead.
     */
    public static final int arrowDown = R.drawable.arrow_down;
    public static final int arrowUp = R.drawable.arrow_up;
    public static final int arrow_down = R.drawable.arrow_down_drawable_res2;
    public static final int arrow_up = R.drawable.arrow_up_drawable_res2;
    public static final int avatarMore = R.drawable.avatar_more;
    /**
     * avatarPlaceholder and avatar_placeholder name two different drawables, as do the checkbox
     * pairs further down.
     */
    public static final int avatarPlaceholder = R.drawable.avatar_placeholder;
    public static final int avatar_placeholder = R.drawable.avatar_placeholder_drawable_res2;
    public static final int backIcon = R.drawable.back_icon;
    public static final int bannerPlaceholder = R.drawable.banner_placeholder;
    public static final int c = R.drawable.c;
    public static final int checkboxChecked = R.drawable.checkbox_checked;
    public static final int checkboxUnchecked = R.drawable.checkbox_unchecked;
    public static final int checkbox_checked = R.drawable.checkbox_checked_drawable_res2;
    public static final int checkbox_unchecked = R.drawable.checkbox_unchecked_drawable_res2;
    public static final int checkedIcon = R.drawable.checked_icon;
    public static final int defaultBackground = R.drawable.default_background;
    /**
     * defaultImage is R.drawable.default_image, the same id that CmsDrawables.defaultImage holds.
     */
    public static final int defaultImage = R.drawable.default_image;
    /**
     * defaultProductImage and default_product_image differ: the second points at
     * default_product_image_drawable_res2.
     */
    public static final int defaultProductImage = R.drawable.default_product_image;
    /**
     * default_avatar is R.drawable.default_avatar, which is not the drawable behind
     * CmsDrawables.defaultAvatar.
     */
    public static final int default_avatar = R.drawable.default_avatar;
    public static final int default_product_image = R.drawable.default_product_image_drawable_res2;
    public static final int favoriteChecked = R.drawable.favorite_checked;
    public static final int favoriteUnchecked = R.drawable.favorite_unchecked;
    public static final int groupFailedBadge = R.drawable.group_failed_badge;
    public static final int groupSuccessBadge = R.drawable.group_success_badge;
    public static final int ic_address_check = R.drawable.ic_address_check;
    public static final int ic_checkbox_checked = R.drawable.ic_checkbox_checked;
    public static final int ic_checkbox_unchecked = R.drawable.ic_checkbox_unchecked;
    public static final int ic_full_detail = R.drawable.ic_full_detail;
    public static final int ic_simple_detail = R.drawable.ic_simple_detail;
    /**
     * BrandLabelAdapter uses image_placeholder, the _drawable_res2 copy, and not this
     * imagePlaceholder.
     */
    public static final int imagePlaceholder = R.drawable.image_placeholder;
    public static final int image_placeholder = R.drawable.image_placeholder_drawable_res2;
    public static final int img_placeholder = R.drawable.img_placeholder;
    /**
     * logoPlaceholder and logo_placeholder are two separate files, in the same way as the other
     * pairs.
     */
    public static final int logoPlaceholder = R.drawable.logo_placeholder;
    public static final int logo_placeholder = R.drawable.logo_placeholder_drawable_res2;
    public static final int mall_member_card_bg = R.drawable.mall_member_card_bg;
    public static final int mbusiness_ic_default_125 = R.drawable.mbusiness_ic_default_125;
    public static final int mcommon_add_comment_icon = R.drawable.mcommon_add_comment_icon;
    public static final int mcommon_default_icon = R.drawable.mcommon_default_icon;
    public static final int mcommon_default_product_image = R.drawable.mcommon_default_product_image;
    public static final int module_business_ic_placeholder = R.drawable.module_business_ic_placeholder;
    /**
     * placeholder is the same R.drawable.placeholder id as CmsDrawables.placeholder.
     */
    public static final int placeholder = R.drawable.placeholder;
    public static final int placeholder_background = R.drawable.placeholder_background;
    public static final int placeholder_banner = R.drawable.placeholder_banner;
    public static final int product_placeholder = R.drawable.product_placeholder;
    public static final int shopLogoPlaceholder = R.drawable.shop_logo_placeholder;
    public static final int tag_panic_background = R.drawable.tag_panic_background;
    public static final int tag_recommend_background = R.drawable.tag_recommend_background;
    public static final int toggleCollapsed = R.drawable.toggle_collapsed;
    public static final int toggleExpanded = R.drawable.toggle_expanded;
    public static final int uncheckedIcon = R.drawable.unchecked_icon;
    public static final int unchecked_drawable = R.drawable.unchecked_drawable;
}
