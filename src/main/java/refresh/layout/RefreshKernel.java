/*
 * Core operations a refresh layout exposes: its root and content views, refreshing and dragging
 * queries, touch handling, spinner movement, and animator update listeners.
 */
package refresh.layout;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

/**
 * core method
 */

public interface RefreshKernel {

    View getView();

    View getContentView();

    boolean isRefreshing();

    void handleTouch(MotionEvent event);

    boolean isDragging();

    void moveSpinner(int value, int delay, int duration);

    void onStateChange(RefreshConfigurer configurer, View headerView, View footerView);

    void setRefreshContent(RefreshContent content);

    void setLoadMoreEnabled(boolean contentEndAnim);

    ValueAnimator.AnimatorUpdateListener createAnimatorUpdateListener(final int value);
}
