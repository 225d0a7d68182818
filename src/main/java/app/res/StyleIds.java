package app.res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through StyleIds; each equals the app's R field.
 */
public final class StyleIds {
    public static final int pickerDialogTheme = R.style.pickerDialogTheme;
}
