/*
 * Holds the forum's color resource ids as constants, each equal to the R.color field of the same
 * name, in ASCII order.
 */
package forum.res;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through ColorRes; each equals the app's R field.
 */
public final class ColorRes {
    public static final int board_grid_background = R.color.board_grid_background;
    public static final int mforum_accent = R.color.mforum_accent;
    public static final int mforum_black_light = R.color.mforum_black_light;
    public static final int mforum_gray = R.color.mforum_gray;
    public static final int mforum_red = R.color.mforum_red;
    /**
     * refresh_color_* and refresh_scheme_* are two separate sets of three ids, each pointing at
     * its own color resources.
     */
    public static final int refresh_color_primary = R.color.refresh_color_primary;
    public static final int refresh_color_secondary = R.color.refresh_color_secondary;
    public static final int refresh_color_tertiary = R.color.refresh_color_tertiary;
    public static final int refresh_scheme_end = R.color.refresh_scheme_end;
    public static final int refresh_scheme_middle = R.color.refresh_scheme_middle;
    public static final int refresh_scheme_start = R.color.refresh_scheme_start;
}
