package app.ids;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through ImageRes; each equals the app's R field.
 */
public final class ImageRes {
    public static final int iconGrid = R.drawable.icon_grid;
    public static final int iconList = R.drawable.icon_list;
}
