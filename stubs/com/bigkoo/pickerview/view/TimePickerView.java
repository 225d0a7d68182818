// Stands in for PickerView (com.bigkoo.pickerview) view.TimePickerView, which no registry serves: a bottom dialog
// holding the caller's custom layout over the platform's date spinners (the callers pick dates only);
// returnData() hands the chosen date to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.utils.PickerViewAnimateUtil;

import java.util.Calendar;

public class TimePickerView {
    private final TimePickerBuilder options;
    private final Dialog dialog;
    private final DatePicker datePicker;
    private final View root;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(options.context).inflate(options.layoutRes, root, false);
            root.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
        }
        // Widget.DatePicker is the platform's spinner mode, the nearest to wheels.
        datePicker = new DatePicker(options.context, null, 0, android.R.style.Widget_DatePicker);
        datePicker.setCalendarViewShown(false);
        if (options.startDate != null) datePicker.setMinDate(options.startDate.getTimeInMillis());
        if (options.endDate != null) datePicker.setMaxDate(options.endDate.getTimeInMillis());
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        root.addView(datePicker);
        dialog = new Dialog(options.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        this.root = root;
    }

    public void show() {
        dialog.show();
        root.startAnimation(AnimationUtils.loadAnimation(options.context, PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /** Hands the date on the spinners (at midnight) to the select listener. */
    public void returnData() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        options.listener.onTimeSelect(c.getTime(), null);
    }
}
