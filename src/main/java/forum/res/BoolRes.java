package forum.res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through BoolRes; each equals the app's R field.
 */
public final class BoolRes {
    public static final int toolbar_title_flag = R.bool.toolbar_title_flag;
}
