/*
 * Keeps the current index and rebuilds its five children around it whenever the adapter, the
 * cyclic flag or the index changes. setCurrentItem wraps or rejects the index, tells the changing
 * listeners and rebuilds. The touch handler turns each full item height of vertical drag into
 * index steps and brackets each drag with scroll start and finish calls. The wheel takes every
 * touch itself.
 */
package com.ixdelin.mobile.module.common.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.wheel.OnWheelChangedListener;
import app.wheel.OnWheelScrollListener;

/**
 * A vertical picker wheel: it shows the adapter's items around the current one (in the middle)
 * and a drag up or down moves the current item by one per item height. A cyclic wheel goes from
 * the last item on to the first.
 */
public class WheelView extends LinearLayout {
    /**
     * The current row plus two on each side; each child gets weight 1, so a fifth of the height.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private boolean cyclic;
    private int currentItem;
    /**
     * The y at which the last whole step was counted, so a partial drag carries over.
     */
    private float lastY;
    /**
     * True from the first move until up or cancel, so start and finish are each sent once per
     * drag.
     */
    private boolean scrolling;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Reset without telling the changing listeners.
        currentItem = 0;
        buildItems();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        buildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // With 10 items, -1 becomes 9 and 12 becomes 2.
            index = ((index % count) + count) % count;
        } else if (index < 0 || index >= count) {
            return;
        }
        // Listeners hear only real changes, with the old and new index, before the rows are
        // rebuilt.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            buildItems();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void buildItems() {
        removeAllViews();
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
            int index = cyclic && count > 0 ? ((i % count) + count) % count : i;
            // Indexes outside the items get a blank view, which happens at the ends of a
            // non-cyclic wheel or with no adapter, so the current row stays in the middle. No view
            // is reused, since convertView is always null.
            View item = index >= 0 && index < count ? viewAdapter.getItem(index, null, this) : new View(getContext());
            item.setAlpha(i == currentItem ? 1f : 0.4f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children never get touches; the wheel handles them all.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int itemHeight = getChildCount() > 0 ? getHeight() / getChildCount() : 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops the parent from taking over the drag until up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                if (itemHeight > 0 && Math.abs(event.getY() - lastY) >= itemHeight) {
                    // With an item height of 100, lastY 400 and y 170, steps is (400-170)/100 = 2;
                    // lastY moves to 200, keeping the remaining 30. Dragging up raises the index.
                    int steps = (int) ((lastY - event.getY()) / itemHeight);
                    lastY -= steps * itemHeight;
                    // At the ends of a non-cyclic wheel the index stays as is, but lastY has
                    // already moved.
                    setCurrentItem(currentItem + steps);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return true;
    }
}
