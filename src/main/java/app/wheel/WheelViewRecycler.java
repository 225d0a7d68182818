/*
 * Keeps item views removed from a wheel's layout so the wheel can reuse them. recycleInvisible
 * strips views whose item index the filter rejects and sorts each into one of two
 * first-in-first-out pools: views for real items, and spare views for indexes outside the item
 * range of a non-cyclic wheel. getRecycledView and getSpareView hand them back, or null when a
 * pool is empty.
 */
package app.wheel;

import android.view.View;
import android.widget.LinearLayout;

import com.ixdelin.mobile.module.common.widget.wheel.WheelView;

import java.util.LinkedList;
import java.util.List;

public class WheelViewRecycler {
    private List<View> recycledViews;
    private List<View> spareViews;
    private WheelView wheelView;

    public WheelViewRecycler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    /**
     * Creates the list on first use and returns it, so callers must store the result back into
     * their field.
     */
    private List<View> appendView(View view, List<View> recycledViews) {
        if (recycledViews == null) {
            recycledViews = new LinkedList<>();
        }
        recycledViews.add(view);
        return recycledViews;
    }

    private View pollView(List<View> recycledViews) {
        if (recycledViews == null || recycledViews.size() <= 0) {
            return null;
        }
        View view = recycledViews.get(0);
        recycledViews.remove(0);
        return view;
    }

    // Views of real items (any index on a cyclic wheel) are kept for reuse; others go to the spare list.
    private void recycleItem(View view, int firstItem) {
        int itemCount = wheelView.getViewAdapter().getItemsCount();
        if ((firstItem < 0 || firstItem >= itemCount) && !wheelView.isCyclic()) {
            this.spareViews = appendView(view, spareViews);
            return;
        }

        while (firstItem < 0) {
            firstItem += itemCount;
        }
        firstItem %= itemCount;
        this.recycledViews = appendView(view, this.recycledViews);
    }

    public void clearRecycled() {
        if (recycledViews != null) {
            recycledViews.clear();
        }
        if (spareViews != null) {
            spareViews.clear();
        }
    }

    public int recycleInvisible(LinearLayout container, int firstItem, WheelItemFilter wheelItemFilter) {
        int item = firstItem;
        int i = 0;
        // i advances only past kept views, because removing a child shifts the next one into slot
        // i; item advances on every pass.
        while (i < container.getChildCount()) {
            if (!wheelItemFilter.accepts(item)) {
                recycleItem(container.getChildAt(i), item);
                container.removeViewAt(i);
                // Removing from the front moves the first shown index forward: firstItem 3 with
                // views for 3 to 6 and a filter accepting 5 and 6 removes two views and returns 5.
                if (i == 0) {
                    firstItem++;
                }
            } else {
                i++;
            }
            item++;
        }
        return firstItem;
    }

    public View getSpareView() {
        return pollView(spareViews);
    }

    public View getRecycledView() {
        return pollView(recycledViews);
    }
}
