package res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through LayoutIds; each equals the app's R field.
 */
public final class LayoutIds {
    public static final int dialog_image_picker = R.layout.dialog_image_picker;
}
