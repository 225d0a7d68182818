package res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through Bools; each equals the app's R field.
 */
public final class Bools {
    public static final int show_bill_number = R.bool.show_bill_number;
}
