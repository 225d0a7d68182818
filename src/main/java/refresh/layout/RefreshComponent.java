/*
 * Callbacks through which a refresh layout drives one of its indicator views. The layout asks for
 * the view and spinner style, then reports initialisation, drag progress, release, animation
 * start, finish and state changes.
 */
package refresh.layout;

import android.view.View;

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import listener.StateListener;

/**
 * base by header and footer
 */

public interface RefreshComponent extends StateListener {

    View getView();

    void onInitialized(RefreshLayout layout, int height, int max);

    void onStartAnimator(RefreshLayout layout, int height, int max);

    int onFinish(RefreshLayout layout, boolean success);

    void onReleased(boolean dragging, float percent, int offset, int height, int max);

    void onMoving(float percent, int offset, int height);

    void setPrimaryColors(int... colors);

    SpinnerStyle getSpinnerStyle();

    boolean isSupportHorizontalDrag();

    void onStateChange(RefreshConfigurer configurer, int oldState, int newState);
}
