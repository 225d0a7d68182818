/*
 * Gathers a few resource ids into named int constants. Despite the class name, only addPicture and
 * mapMarker are dimension ids. The other six come from R.drawable and have to be treated as
 * drawable ids.
 */
package app.res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through DimenRes; each equals the app's R field.
 */
public final class DimenRes {
    public static final int addPicture = R.dimen.addPicture;
    public static final int avatarPlaceholder = R.drawable.avatar_placeholder;
    public static final int defaultPic = R.drawable.default_pic;
    public static final int ic_attr_file = R.drawable.ic_attr_file;
    public static final int mapMarker = R.dimen.mapMarker;
    public static final int placeholderImage = R.drawable.placeholder_image;
    public static final int reserveCoverPlaceholder = R.drawable.reserve_cover_placeholder;
    public static final int waiterAvatarPlaceholder = R.drawable.waiter_avatar_placeholder;
}
