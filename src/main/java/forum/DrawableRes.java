package forum;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through DrawableRes; each equals the app's R field.
 */
public final class DrawableRes {
    public static final int defaultImage = R.drawable.default_image;
}
