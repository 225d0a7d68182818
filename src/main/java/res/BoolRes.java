package res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through BoolRes; each equals the app's R field.
 */
public final class BoolRes {
    public static final int module_is_mall = R.bool.module_is_mall;
}
