/*
 * Handles vertical nested scrolls in a CoordinatorLayout by moving the attached view up with the
 * content. The view's own translation holds the scroll state, so no field is needed.
 */
package com.ixdelin.mobile.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * The layout behavior of the home page's background picture: it moves up with the page as the
 * page scrolls, until it is out of sight.
 */
public class ToolbarBgBehavior extends CoordinatorLayout.Behavior<View> {

    public ToolbarBgBehavior() {
    }

    public ToolbarBgBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        // Only vertical nested scrolls are followed. Horizontal ones are refused.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        // The translation stays between the view's negative height and 0. For example, with height
        // 300 and translation -250, a scroll of 80 gives -330, clamped to -300. A scroll back of
        // -100 then gives -200.
        child.setTranslationY(Math.max(-child.getHeight(), Math.min(0, child.getTranslationY() - dyConsumed)));
    }

    public void resetBackground(View background) {
        // This puts the given view back in place directly. It can be a view other than the one the
        // behavior is attached to.
        background.setTranslationY(0);
    }
}
