package app.res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through IntegerRes; each equals the app's R field.
 */
public final class IntegerRes {
    public static final int show_member_menu_icon = R.integer.show_member_menu_icon;
}
