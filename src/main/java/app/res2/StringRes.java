package app.res2;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through StringRes; each equals the app's R field.
 */
public final class StringRes {
    public static final int allProduct = R.string.allProduct;
}
