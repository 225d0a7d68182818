// Stands in for PickerView (com.bigkoo.pickerview) listener.OnTimeSelectListener, which no registry serves.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
