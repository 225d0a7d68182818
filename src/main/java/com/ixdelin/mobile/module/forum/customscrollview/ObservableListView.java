package com.ixdelin.mobile.module.forum.customscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import scroll.ScrollListener;
import scroll.ScrollState;

/**
 * A list that tells a ScrollListener how far it has scrolled and when a drag ends, so the
 * screen around it (the view group set by setTouchInterceptionViewGroup) can follow.
 */
public class ObservableListView extends ListView {
    private ScrollListener callbacks;
    private ViewGroup touchInterceptionViewGroup;

    public ObservableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewCallbacks(ScrollListener callbacks) {
        this.callbacks = callbacks;
    }

    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        touchInterceptionViewGroup = viewGroup;
    }

    /** The offset of the list's top: rows above the first visible one count as its height. */
    private int scrollOffset() {
        View first = getChildAt(0);
        return first == null ? 0 : getFirstVisiblePosition() * first.getHeight() - first.getTop();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (callbacks != null) {
            int y = scrollOffset();
            callbacks.onScrolled(y, canScrollVertically(1), y == 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (callbacks != null && (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            callbacks.onScrollStop();
            callbacks.onScrollStateChanged(ScrollState.STOP);
        }
        return super.onTouchEvent(ev);
    }
}
