/*
 * Turns horizontal drags on SwipeItemLayout rows of a RecyclerView into swipes.
 * attachToRecyclerView must be called before any touch arrives, because the handlers use
 * recyclerView and touchSlop. A touch-down picks the row under the finger as activeItem. The
 * GestureDetector's scroll callback then decides whether a swipe starts and moves the row. Once
 * swiping, interception returns true, so the list delivers the rest of the gesture here. On up or
 * cancel the row finishes its animation, other rows are closed and the listener gets the result.
 * Any change in the list's scroll state closes all visible rows.
 */
package com.ixdelin.mobile.module.common.widget.draglistview.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class SwipeTouchListener extends RecyclerView.OnScrollListener implements RecyclerView.OnItemTouchListener {

    private SwipeGestureListener gestureListener;
    private GestureDetector gestureDetector;

    private RecyclerView recyclerView;
    /**
     * Zero until attachToRecyclerView sets it.
     */
    private int touchSlop;
    /**
     * Set on touch-down only for a SwipeItemLayout that supports some direction, and cleared on up
     * or cancel.
     */
    private SwipeItemLayout activeItem;
    private SwipeListener swipeListener;

    public SwipeTouchListener(Context context, SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
        gestureListener = new SwipeGestureListener();
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnItemTouchListener(this);
        this.recyclerView.addOnScrollListener(this);

        ViewConfiguration vc = ViewConfiguration.get(this.recyclerView.getContext());
        touchSlop = vc.getScaledTouchSlop();
    }

    public void detachFromRecyclerView() {
        if (recyclerView != null) {
            recyclerView.removeOnItemTouchListener(this);
            recyclerView.removeOnScrollListener(this);
        }
        recyclerView = null;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Any state change, including the return to idle, resets every visible swipe row.
        closeOpenItems(null);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        handleTouchEvent(rv, e);
        // True only after a swipe has started, so taps and vertical drags still pass through to
        // the list and its children.
        return gestureListener.isSwiping();
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        handleTouchEvent(rv, e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean swiping;

        @Override
        public boolean onDown(MotionEvent e) {
            // Each new gesture starts unswiped, and returning true lets the detector report the
            // later scroll and fling events.
            swiping = false;
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!canSwipe(e1, e2)) {
                return false;
            }
            // Hands the horizontal fling velocity to the active row.
            activeItem.setFlingSpeed(velocityX);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (e1 == null || e2 == null || activeItem == null
                    || recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                return false;
            }

            float moveX = Math.abs(e2.getX() - e1.getX());
            float moveY = Math.abs(e2.getY() - e1.getY());

            // Start swiping only on a mostly horizontal move past twice the touch slop.
            if (!swiping && moveX > touchSlop * 2 && moveX * .5f > moveY) {
                swiping = true;
                // Keeps ancestors from taking the gesture while the row is being dragged.
                recyclerView.requestDisallowInterceptTouchEvent(true);
                activeItem.setSwipeListener(swipeListener);
                if (swipeListener != null) {
                    swipeListener.onSwipeStarted(activeItem);
                }
            }

            if (swiping) {
                // distanceX is the previous x minus the current x, so its negation is the
                // rightward movement since the last event.
                activeItem.swipeBy(-distanceX, recyclerView.getChildViewHolder(activeItem));
            }

            return swiping;
        }

        boolean isSwiping() {
            return swiping;
        }

        private boolean canSwipe(MotionEvent e1, MotionEvent e2) {
            return e1 != null && e2 != null && activeItem != null &&
                    recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE &&
                    activeItem.getSupportedSwipeDirection() != SwipeItemLayout.SwipeDirection.NONE;
        }
    }

    private void handleTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector runs first, so onDown resets swiping before the switch below picks the new
        // active row.
        gestureDetector.onTouchEvent(e);
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child instanceof SwipeItemLayout) {
                    SwipeItemLayout itemLayout = (SwipeItemLayout) child;
                    if (itemLayout.getSupportedSwipeDirection() == SwipeItemLayout.SwipeDirection.NONE) {
                        return;
                    }
                    activeItem = itemLayout;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A final local is needed because activeItem is nulled below, before the animation
                // ends.
                final SwipeItemLayout item = activeItem;
                if (item != null) {
                    item.finishSwipe(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // If the row stays open, every other row is closed, so at most this
                            // one remains open.
                            if (item.isSwiped()) {
                                closeOpenItems(item);
                            }
                            if (swipeListener != null) {
                                swipeListener.onSwiped(item, item.getSwipedDirection());
                            }
                        }
                    });
                } else {
                    // A touch that lifts without an active row, such as a tap on a non-swipe
                    // child, closes any open rows.
                    closeOpenItems(null);
                }
                activeItem = null;
                // Uses the stored recyclerView, so attachToRecyclerView must have been called.
                recyclerView.requestDisallowInterceptTouchEvent(false);
                break;
        }
    }

    /**
     * Only children currently attached to the list are reset; pass null to reset all of them.
     */
    public void closeOpenItems(View exclude) {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            if (child instanceof SwipeItemLayout && child != exclude) {
                ((SwipeItemLayout) child).resetSwipe(true);
            }
        }
    }


    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /**
     * The listener is also handed to the active row in onScroll, so the row itself may report
     * progress.
     */
    public interface SwipeListener {
        void onSwipeStarted(SwipeItemLayout swipedItem);

        void onSwipeProgress(SwipeItemLayout swipedItem, float progress);

        void onSwiped(SwipeItemLayout swipedItem, SwipeItemLayout.SwipeDirection direction);
    }
}
