/*
 * Callback receiving the index of the item selected on a wheel view.
 */
package app.wheel;

import com.ixdelin.mobile.module.common.widget.wheel.WheelView;

public interface OnWheelItemListener {
    void onItemSelected(WheelView wheelView, int index);
}
