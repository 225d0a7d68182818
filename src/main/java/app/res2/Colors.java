package app.res2;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through Colors; each equals the app's R field.
 */
public final class Colors {
    public static final int price_color = R.color.price_color;
    public static final int terms_icon_tint = R.color.terms_icon_tint;
}
