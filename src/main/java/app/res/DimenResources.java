package app.res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through DimenResources; each equals the app's R field.
 */
public final class DimenResources {
    public static final int def_logo = R.drawable.def_logo;
    public static final int ic_selected = R.drawable.ic_selected;
    public static final int ic_unselected = R.drawable.ic_unselected;
    public static final int item_default_img_padding = R.drawable.item_default_img_padding;
    public static final int item_img_padding = R.drawable.item_img_padding;
}
