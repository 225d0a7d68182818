/*
 * Moves the last child sideways by setting its translationX, clamped to the row width and to the
 * supported direction, and reports progress as a fraction of the width. finishSwipe uses the
 * offset and the last fling speed to decide whether the view settles fully out or back at 0, then
 * records the direction and animates there. resetSwipe puts the view back at 0. flingSpeed must be
 * set before finishSwipe to count, and finishSwipe clears it.
 */
package com.ixdelin.mobile.module.common.widget.draglistview.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row whose top view (its last child) the user swipes sideways, uncovering the views
 * below. Released past a third of its width or flung, it goes all the way (swiped); otherwise
 * it slides back.
 */
public class SwipeItemLayout extends FrameLayout {
    /**
     * Compared with the absolute value of flingSpeed, in whatever unit the caller sets it.
     */
    private static final float FLING_SPEED_MIN = 1000;

    private SwipeDirection supportedSwipeDirection = SwipeDirection.LEFT_AND_RIGHT;
    private SwipeDirection swipedDirection = SwipeDirection.NONE;
    private SwipeTouchListener.SwipeListener swipeListener;
    private float flingSpeed;

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null when there are no children, as getChildAt returns null for index -1.
     */
    private View swipeView() {
        return getChildAt(getChildCount() - 1);
    }

    public SwipeDirection getSupportedSwipeDirection() {
        return supportedSwipeDirection;
    }

    public SwipeDirection getSwipedDirection() {
        return swipedDirection;
    }

    public boolean isSwiped() {
        return swipedDirection != SwipeDirection.NONE;
    }

    public void setSwipeListener(SwipeTouchListener.SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    public void setFlingSpeed(float flingSpeed) {
        this.flingSpeed = flingSpeed;
    }

    public void swipeBy(float dx, RecyclerView.ViewHolder viewHolder) {
        View view = swipeView();
        if (view == null) {
            return;
        }
        float x = view.getTranslationX() + dx;
        // With a width of 300 and LEFT supported, the range is -300 to 0: at -250, a dx of -100
        // gives -350, which is clamped to -300, giving a progress of -1.
        float min = supportedSwipeDirection == SwipeDirection.RIGHT ? 0 : -getWidth();
        float max = supportedSwipeDirection == SwipeDirection.LEFT ? 0 : getWidth();
        x = Math.max(min, Math.min(max, x));
        view.setTranslationX(x);
        // The width check avoids dividing by zero before the layout is measured.
        if (swipeListener != null && getWidth() > 0) {
            swipeListener.onSwipeProgress(this, x / getWidth());
        }
    }

    public void finishSwipe(AnimatorListenerAdapter listener) {
        View view = swipeView();
        float x = view == null ? 0 : view.getTranslationX();
        float target = 0;
        // With a width of 300: -120 is past a third (100) and goes to -300. An offset of -60 with
        // a fling speed of -1500 also goes to -300. An offset of 60 with -1500 has the opposite
        // sign and returns to 0.
        if (x != 0 && (Math.abs(x) > getWidth() / 3f || (Math.abs(flingSpeed) > FLING_SPEED_MIN && Math.signum(flingSpeed) == Math.signum(x)))) {
            target = Math.signum(x) * getWidth();
        }
        // The state changes at once, before the animation ends.
        swipedDirection = target < 0 ? SwipeDirection.LEFT : target > 0 ? SwipeDirection.RIGHT : SwipeDirection.NONE;
        flingSpeed = 0;
        if (view == null) {
            // The listener still gets its end call, with null, so the caller's completion step
            // runs even without a child.
            listener.onAnimationEnd(null);
            return;
        }
        view.animate().translationX(target).setListener(listener).start();
    }

    public void resetSwipe(boolean animate) {
        View view = swipeView();
        // Cleared even when there is no child to move.
        swipedDirection = SwipeDirection.NONE;
        if (view == null) {
            return;
        }
        if (animate) {
            view.animate().translationX(0).setListener(null).start();
        } else {
            view.setTranslationX(0);
        }
    }

    public enum SwipeDirection {
        NONE, LEFT, RIGHT, LEFT_AND_RIGHT
    }
}
