package app.res2;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through Strings; each equals the app's R field.
 */
public final class Strings {
    public static final int business_reply_format = R.string.business_reply_format;
    public static final int price_format = R.string.price_format;
    public static final int product_count_format = R.string.product_count_format;
}
