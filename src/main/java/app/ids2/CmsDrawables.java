/*
 * Holds drawable resource ids as int constants, each copying one R.drawable field. defaultImage
 * and placeholder share ids with DrawableRes2, while defaultAvatar points at its own
 * default_avatar_cms_drawables file.
 */
package app.ids2;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through CmsDrawables; each equals the app's R field.
 */
public final class CmsDrawables {
    public static final int defaultAvatar = R.drawable.default_avatar_cms_drawables;
    public static final int defaultCover = R.drawable.default_cover;
    public static final int defaultImage = R.drawable.default_image;
    public static final int enshrineSelected = R.drawable.enshrine_selected;
    public static final int placeholder = R.drawable.placeholder;
    public static final int placeholderIcon = R.drawable.placeholder_icon;
    public static final int placeholderLarge = R.drawable.placeholder_large;
    public static final int zanSelected = R.drawable.zan_selected;
}
