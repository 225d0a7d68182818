/*
 * Collects R.drawable ids for avatars, like, favorite and check icons, comment icons, play and
 * pause controls, arrows and placeholders. A field is only an id that callers hand to views or
 * image loaders; no state or logic is kept. Toggle icons come as separate ids per state, so the
 * caller chooses which state to show.
 */
package app.resources.ids;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through DrawableIds; each equals the app's R field.
 */
public final class DrawableIds {
    public static final int avatarPlaceholder = R.drawable.avatar_placeholder;
    public static final int collapseArrow = R.drawable.collapse_arrow;
    /**
     * defaultAvatar points at default_avatar_drawable_ids while default_avatar points at
     * default_avatar: two different images despite the similar names.
     */
    public static final int defaultAvatar = R.drawable.default_avatar_drawable_ids;
    public static final int default_avatar = R.drawable.default_avatar;
    public static final int expandArrow = R.drawable.expand_arrow;
    public static final int favoriteChecked = R.drawable.favorite_checked;
    public static final int favoriteNormal = R.drawable.favorite_normal;
    public static final int ic_default_head_portrait = R.drawable.ic_default_head_portrait;
    public static final int ic_fix_circle_act_favorite = R.drawable.ic_fix_circle_act_favorite;
    public static final int ic_fix_circle_act_like = R.drawable.ic_fix_circle_act_like;
    public static final int ic_fix_circle_normal_comment = R.drawable.ic_fix_circle_normal_comment;
    public static final int ic_fix_circle_normal_favorite = R.drawable.ic_fix_circle_normal_favorite;
    public static final int ic_fix_circle_normal_like = R.drawable.ic_fix_circle_normal_like;
    public static final int ic_pause = R.drawable.ic_pause;
    public static final int ic_play = R.drawable.ic_play;
    public static final int iconAddMedia = R.drawable.icon_add_media;
    public static final int iconChecked = R.drawable.icon_checked;
    public static final int iconDistance = R.drawable.icon_distance;
    /**
     * Like imagery appears under several ids (iconLiked/iconUnliked, likeChecked/likeNormal,
     * likedIcon/unlikedIcon, likeIcon and the circle like icons), each a distinct drawable.
     */
    public static final int iconLiked = R.drawable.icon_liked;
    public static final int iconUnchecked = R.drawable.icon_unchecked;
    public static final int iconUnliked = R.drawable.icon_unliked;
    public static final int imagePlaceholder = R.drawable.image_placeholder;
    public static final int likeChecked = R.drawable.like_checked;
    public static final int likeIcon = R.drawable.like_icon;
    public static final int likeNormal = R.drawable.like_normal;
    public static final int likedIcon = R.drawable.liked_icon;
    public static final int moreArrow = R.drawable.more_arrow;
    /**
     * Resolves to product_placeholder_drawable_ids, which differs from
     * DrawableRes2.productPlaceholder and from R.drawable.product_placeholder.
     */
    public static final int productPlaceholder = R.drawable.product_placeholder_drawable_ids;
    public static final int unlikedIcon = R.drawable.unliked_icon;
    public static final int videoPauseIcon = R.drawable.video_pause_icon;
    public static final int videoPlayIcon = R.drawable.video_play_icon;
}
