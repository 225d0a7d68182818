package forum.res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through DrawableRes; each equals the app's R field.
 */
public final class DrawableRes {
    public static final int ic_add_image = R.drawable.ic_add_image;
    public static final int m_default_img = R.drawable.m_default_img;
    public static final int placeholder = R.drawable.placeholder;
}
