package app.res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through StyleRes; each equals the app's R field.
 */
public final class StyleRes {
    public static final int dialog_style = R.style.dialog_style;
}
