/*
 * Builder-style controller for a refresh layout: most methods return the configurer so calls
 * chain, build yields the RefreshLayout, and createAnimator returns a ValueAnimator toward a
 * target value.
 */
package refresh.layout;

import android.animation.ValueAnimator;

import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * control RefreshLayout
 */

public interface RefreshConfigurer {

    RefreshConfigurer attachHeader(RefreshComponent component, int offset);

    RefreshConfigurer setStyle(RefreshState state);

    RefreshConfigurer setOffset(int state, boolean smooth);

    ValueAnimator createAnimator(int target);

    RefreshConfigurer attachFooter(RefreshComponent component, boolean from);

    RefreshLayout build();

    RefreshConfigurer reset();
}
