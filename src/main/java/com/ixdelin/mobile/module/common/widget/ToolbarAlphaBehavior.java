package com.ixdelin.mobile.module.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * The layout behavior of an immersive toolbar: its background turns from clear to opaque as the
 * page scrolls down over the first screen part (the toolbar's height times four).
 */
public class ToolbarAlphaBehavior extends CoordinatorLayout.Behavior<Toolbar> {
    private int offset;

    public ToolbarAlphaBehavior() {
    }

    public ToolbarAlphaBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull Toolbar child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull Toolbar child, @NonNull View target,
                               int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
        setScrollOffset(child, Math.max(0, offset + dyConsumed));
    }

    public void setScrollOffset(Toolbar toolbar, int offset) {
        this.offset = offset;
        restore(toolbar);
    }

    /** Forgets the scroll; the next restore shows the clear toolbar. */
    public void reset() {
        offset = 0;
    }

    /** Applies the alpha of the current scroll offset to the toolbar's background. */
    public void restore(Toolbar toolbar) {
        Drawable background = toolbar.getBackground();
        if (background == null) {
            return;
        }
        int range = Math.max(1, toolbar.getHeight() * 4);
        background.mutate().setAlpha(Math.min(255, offset * 255 / range));
    }
}
