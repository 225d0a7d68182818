/*
 * Lists R.color ids for accent, expanded and inactive states, follow and followed text, and three
 * refresh colors. followText/followTextColor and followedText/followedTextColor are separate
 * resources, not aliases. accent shares R.color.accent with app.res2.ColorRes.accent.
 */
package app.resources.ids;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through ColorRes; each equals the app's R field.
 */
public final class ColorRes {
    public static final int accent = R.color.accent;
    public static final int expandedBackground = R.color.expandedBackground;
    public static final int followText = R.color.followText;
    public static final int followTextColor = R.color.followTextColor;
    public static final int followedText = R.color.followedText;
    public static final int followedTextColor = R.color.followedTextColor;
    public static final int inactive = R.color.inactive;
    public static final int refresh_color_first = R.color.refresh_color_first;
    public static final int refresh_color_second = R.color.refresh_color_second;
    public static final int refresh_color_third = R.color.refresh_color_third;
}
