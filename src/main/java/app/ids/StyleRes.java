package app.ids;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through StyleRes; each equals the app's R field.
 */
public final class StyleRes {
    public static final int alertDialogTheme = R.style.alertDialogTheme;
    public static final int bottom_dialog_animation = R.style.bottom_dialog_animation;
    public static final int delivery_dialog = R.style.delivery_dialog;
    public static final int dialogTheme = R.style.dialogTheme;
}
