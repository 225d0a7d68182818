/*
 * Bottom-sheet wheel picker over the express company names, built on the first show and reused
 * afterwards. Scrolling the wheel updates a pending index. Confirming copies it to confirmedIndex
 * and reports the company's code and name to the listener, but only when the choice changed.
 * Cancel only dismisses the sheet.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixdelin.mobile.module.common.IdResources;
import com.ixdelin.mobile.module.common.LayoutResources;
import com.ixdelin.mobile.module.common.widget.MyNumberPicker;

public class ValuePickerDialog {

    private OnValueSelectedListener listener;
    private Context context;
    private BottomSheetDialog dialog;
    private String values[];
    /**
     * confirmedIndex starts at -1 so that a first confirmation of index 0 still counts as a change
     * and notifies the listener; pendingIndex starts at 0 to match the wheel's initial value.
     */
    private int confirmedIndex = -1, pendingIndex = 0;

    public ValuePickerDialog(Context context) {
        this.context = context;
        this.values = ExpressCompanyMap.getCompanyNames();
    }

    public void show() {
        // The dialog and its listeners are built once. Later calls reuse it, so the wheel keeps
        // its last position and the setValue below runs only on the first show.
        if (dialog == null) {
            dialog = new BottomSheetDialog(context);
            dialog.setContentView(LayoutResources.pickerDialog);
            final View done = dialog.findViewById(IdResources.confirm);
            dialog.findViewById(IdResources.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming an unchanged choice skips the listener but still dismisses. For
                    // example, pick index 3 and confirm (the listener fires), then reopen and
                    // confirm again (no call).
                    if (pendingIndex != confirmedIndex) {
                        confirmedIndex = pendingIndex;
                        if (listener != null)
                            listener.onValueSelected(ExpressCompanyMap.getCodeByName(values[confirmedIndex]), values[confirmedIndex]);
                    }
                    dialog.dismiss();
                }
            });

            MyNumberPicker picker = dialog.findViewById(IdResources.numberPicker);
            picker.setDisplayedValues(values);
            picker.setMinValue(0);
            // These bounds match the indices of values, so the wheel's newVal can index the array
            // directly.
            picker.setMaxValue(values.length - 1);
            picker.setValue(confirmedIndex >= 0 ? confirmedIndex : 0);
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//disable keyboard popout
            picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    pendingIndex = newVal;
                }
            });
        }
        dialog.show();
    }

    /**
     * The listener can be set before or after show, because the confirm handler reads the field
     * when it is clicked.
     */
    public void setListener(OnValueSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnValueSelectedListener {
        void onValueSelected(String code, String value);
    }
}
