/*
 * Callback receiving a wheel's change from an old value to a new value.
 */
package app.wheel;

import com.ixdelin.mobile.module.common.widget.wheel.WheelView;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
