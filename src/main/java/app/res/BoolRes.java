package app.res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through BoolRes; each equals the app's R field.
 */
public final class BoolRes {
    public static final int sub_order_enabled = R.bool.sub_order_enabled;
}
