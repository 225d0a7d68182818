package app.res2;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through Drawables; each equals the app's R field.
 */
public final class Drawables {
    public static final int add_pic = R.drawable.add_pic;
    public static final int product_placeholder = R.drawable.product_placeholder;
    public static final int type_icon_placeholder = R.drawable.type_icon_placeholder;
}
