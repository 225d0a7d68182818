package res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through Colors; each equals the app's R field.
 */
public final class Colors {
    public static final int integral_price = R.color.integral_price;
}
