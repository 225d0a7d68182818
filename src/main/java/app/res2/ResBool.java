package app.res2;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through ResBool; each equals the app's R field.
 */
public final class ResBool {
    public static final int hide_sales_sort = R.bool.hide_sales_sort;
}
