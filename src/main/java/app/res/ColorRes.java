/*
 * Collects colour resource ids into named int constants, each read from the R.color field of the
 * same name. Some names look alike but point to separate resources: accent, colorAccent and
 * color_accent are three different fields. Swapping one for another can therefore change the
 * colour shown.
 */
package app.res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through ColorRes; each equals the app's R field.
 */
public final class ColorRes {
    public static final int accent = R.color.accent;
    public static final int categorySelectedText = R.color.categorySelectedText;
    public static final int categoryText = R.color.categoryText;
    public static final int colorAccent = R.color.colorAccent;
    /**
     * The three swipe colours, A to C, are each their own resource.
     */
    public static final int colorSwipeA = R.color.colorSwipeA;
    public static final int colorSwipeB = R.color.colorSwipeB;
    public static final int colorSwipeC = R.color.colorSwipeC;
    public static final int colorTextNormal = R.color.colorTextNormal;
    public static final int colorTextSelected = R.color.colorTextSelected;
    public static final int color_accent = R.color.color_accent;
    public static final int normalText = R.color.normalText;
    public static final int plainBackground = R.color.plainBackground;
    public static final int primaryText = R.color.primaryText;
    public static final int secondaryText = R.color.secondaryText;
    public static final int selectedBackground = R.color.selectedBackground;
    /**
     * The slot colours are one for available text and a disabled pair for background and text.
     */
    public static final int slotAvailableText = R.color.slotAvailableText;
    public static final int slotDisabledBackground = R.color.slotDisabledBackground;
    public static final int slotDisabledText = R.color.slotDisabledText;
    public static final int surface = R.color.surface;
    public static final int tagText = R.color.tagText;
    public static final int text_color_disabled = R.color.text_color_disabled;
    public static final int text_color_point_decrease = R.color.text_color_point_decrease;
    public static final int text_color_primary = R.color.text_color_primary;
    public static final int text_color_secondary = R.color.text_color_secondary;
    public static final int unselectedBackground = R.color.unselectedBackground;
    /**
     * The voucher colours are one for a received voucher, one for use type one and one for other
     * use types.
     */
    public static final int voucherReceived = R.color.voucherReceived;
    public static final int voucherUseTypeOne = R.color.voucherUseTypeOne;
    public static final int voucherUseTypeOther = R.color.voucherUseTypeOther;
}
