// Stands in for PickerView (com.bigkoo.pickerview) utils.PickerViewAnimateUtil, which no registry serves:
// the slide-in/slide-out animation of a picker anchored at the bottom (res/anim/pickerview_*).
package com.bigkoo.pickerview.utils;

import android.view.Gravity;

import com.ixdelin.mobile.appmaker.R;

public class PickerViewAnimateUtil {
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        if (gravity == Gravity.BOTTOM) {
            return isInAnimation ? R.anim.pickerview_slide_in_bottom : R.anim.pickerview_slide_out_bottom;
        }
        return -1;
    }
}
