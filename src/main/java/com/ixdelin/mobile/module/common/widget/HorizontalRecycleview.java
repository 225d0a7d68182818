package com.ixdelin.mobile.module.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A horizontal RecyclerView inside a vertical scroller: while a drag is more sideways than up
 * or down, the parents may not take the touch.
 */
public class HorizontalRecycleview extends RecyclerView {
    private float downX;
    private float downY;

    public HorizontalRecycleview(Context context) {
        super(context);
    }

    public HorizontalRecycleview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(Math.abs(ev.getX() - downX) >= Math.abs(ev.getY() - downY));
                break;
            default:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
