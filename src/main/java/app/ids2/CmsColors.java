package app.ids2;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through CmsColors; each equals the app's R field.
 */
public final class CmsColors {
    public static final int expireHint = R.color.expireHint;
    public static final int typeFixed = R.color.typeFixed;
    public static final int typeGridBackground = R.color.typeGridBackground;
    public static final int typeNormal = R.color.typeNormal;
    public static final int typeSelected = R.color.typeSelected;
    public static final int zanNormalText = R.color.zanNormalText;
    public static final int zanSelectedText = R.color.zanSelectedText;
}
