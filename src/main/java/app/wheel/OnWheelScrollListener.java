/*
 * Callback pair marking when a wheel starts and stops scrolling.
 */
package app.wheel;

import com.ixdelin.mobile.module.common.widget.wheel.WheelView;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);
	void onScrollingFinished(WheelView wheel);
}
