package app.resources;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through DesignIds; each equals the app's R field.
 */
public final class DesignIds {
    public static final int bottomSheet = R.id.design_bottom_sheet;
}
