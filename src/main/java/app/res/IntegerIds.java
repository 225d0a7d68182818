package app.res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through IntegerIds; each equals the app's R field.
 */
public final class IntegerIds {
    public static final int modifyEnabled = R.integer.modifyEnabled;
}
