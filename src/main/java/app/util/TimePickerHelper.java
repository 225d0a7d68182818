/*
 * Shows a reusable year/month/day date-picker dialog and reports the chosen date to a settable
 * callback. The picker is built on the first show() and kept; later calls only show it again. The
 * custom layout's finish button calls returnData(), which fires the select listener and so the
 * callback, then closes the dialog; cancel only closes it.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.ixdelin.mobile.module.common.R;

import java.util.Calendar;
import java.util.Date;

public class TimePickerHelper {
    private Context context;
    private OnTimeSelectCallback callback;

    private TimePickerView picker;

    public TimePickerHelper(Context context) {
        this.context = context;
    }

    /**
     * The date range runs from 1 February 1930 to the moment of the first show(), and the initial
     * selection is that moment too; since the picker is reused, neither is refreshed on later
     * calls.
     */
    public void show() {
        if (picker == null) {
            final Calendar currentDate = Calendar.getInstance();

            Calendar startDate = Calendar.getInstance();
            startDate.set(1930, Calendar.FEBRUARY, 1);

            Calendar endDate = Calendar.getInstance();

            picker = new TimePickerBuilder(context, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    // The callback field is read at selection time, so setCallback works before or
                    // after show(); with no callback set, the selection is dropped.
                    if (callback != null) {
                        callback.onTimeSelected(date);
                    }
                }
            }).setDate(currentDate)
                    .setRangDate(startDate, endDate)
                    .setLayoutRes(R.layout.dialog_date_picker, new CustomListener() {
                        @Override
                        public void customLayout(View v) {
                            final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                            TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                            tvSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // returnData() must come before dismiss(), so the selected
                                    // date is delivered through onTimeSelect before the dialog
                                    // closes.
                                    picker.returnData();
                                    picker.dismiss();
                                }
                            });
                            ivCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    picker.dismiss();
                                }
                            });
                        }
                    })
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .isCyclic(false)
                    .setLabel(context.getString(R.string.year), context.getString(R.string.month), context.getString(R.string.day), "", "", "")
                    .isCenterLabel(false)
                    .setDividerColor(context.getResources().getColor(R.color.picker_divider))
                    .build();
        }

        picker.show();
    }

    public void setCallback(OnTimeSelectCallback callback) {
        this.callback = callback;
    }

    public interface OnTimeSelectCallback {
        void onTimeSelected(Date date);
    }
}
