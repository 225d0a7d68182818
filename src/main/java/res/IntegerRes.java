package res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through IntegerRes; each equals the app's R field.
 */
public final class IntegerRes {
    public static final int show_integral = R.integer.show_integral;
}
