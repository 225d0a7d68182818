/*
 * Thirteen R.drawable ids. Most come as Rect and Round pairs: button, checked, primary, secondary
 * and selected.
 */
package com.ixdelin.mobile.module.common;

import com.ixdelin.mobile.appmaker.R;

/**
 * Resource ids the code reads through DrawableResources; each equals the app's R field.
 */
public final class DrawableResources {
    public static final int buttonRect = R.drawable.button_rect;
    public static final int buttonRound = R.drawable.button_round;
    public static final int checkedRect = R.drawable.checked_rect;
    public static final int checkedRound = R.drawable.checked_round;
    /**
     * Only a round variant exists for line and spacer, and only a rect one for tab. Code choosing
     * a drawable by shape cannot assume both shapes exist for every kind.
     */
    public static final int lineRound = R.drawable.line_round;
    public static final int primaryRect = R.drawable.primary_rect;
    public static final int primaryRound = R.drawable.primary_round;
    public static final int secondaryRect = R.drawable.secondary_rect;
    public static final int secondaryRound = R.drawable.secondary_round;
    public static final int selectedRect = R.drawable.selected_rect;
    public static final int selectedRound = R.drawable.selected_round;
    public static final int spacerRound = R.drawable.spacer_round;
    public static final int tabRect = R.drawable.tab_rect;
}
