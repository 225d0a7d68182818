package app.resources.ids;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through BackgroundRes; each equals the app's R field.
 */
public final class BackgroundRes {
    public static final int followBackground = R.drawable.follow_background;
    public static final int followedBackground = R.drawable.followed_background;
    public static final int seekThumb = R.drawable.seek_thumb;
    public static final int seek_bar_thumb = R.drawable.seek_bar_thumb;
}
