/*
 * Holds R.drawable ids for option and button backgrounds in normal, selected, enabled and disabled
 * states, a search history tag background and two timeline markers. Fields are plain ids with no
 * logic; callers pick which state's drawable to show.
 */
package app.res2;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through DrawableRes; each equals the app's R field.
 */
public final class DrawableRes {
    public static final int bg_option_normal = R.drawable.bg_option_normal;
    public static final int bg_option_selected = R.drawable.bg_option_selected;
    public static final int buttonDisabledBg = R.drawable.button_disabled_bg;
    public static final int buttonEnabledBg = R.drawable.button_enabled_bg;
    public static final int searchHistoryTagBg = R.drawable.search_history_tag_bg;
    public static final int timelineMarkerCurrent = R.drawable.timeline_marker_current;
    public static final int timelineMarkerPast = R.drawable.timeline_marker_past;
}
