package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through CommonColors; each equals the app's R field.
 */
public final class CommonColors {
    public static final int colorSelected = R.color.colorSelected;
    public static final int colorUnselected = R.color.colorUnselected;
    public static final int emphasis = R.color.emphasis;
    public static final int highlight = R.color.highlight;
    public static final int textHighlight = R.color.textHighlight;
    public static final int textNormal = R.color.textNormal;
}
