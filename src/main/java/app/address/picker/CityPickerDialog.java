/*
 * Shows an AddressPickerView in a dialog anchored to the bottom of the screen, sized to full width
 * and two thirds of the screen height. Color, listener and preselection calls are passed on to
 * that view. The constructor runs setup once. Setup must create the view before any of the
 * forwarding methods run, because each of them uses it.
 */
package app.address.picker;

import app.util.PriceSpanUtils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.ixdelin.mobile.module.common.CommonColors;
import com.ixdelin.mobile.module.common.CommonStyles;

public class CityPickerDialog extends Dialog {

    private AddressPickerView listView;

    public CityPickerDialog(Context context) {
        super(context, CommonStyles.bottomDialog);

        setup(context);
    }

    private void setup(Context context) {
        listView = new AddressPickerView(context);
        setContentView(listView.getRootView());
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        int height = PriceSpanUtils.getScreenHeight(context);
        // Multiplying before dividing keeps integer division from losing more than needed; a
        // 1920-pixel screen gives 1280.
        lp.height = height * 2 / 3;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);

        setSelectedStyle(CommonColors.textNormal);
        int z = CommonColors.textHighlight;
        setNormalStyle(z);
        setTextSize(z);

        // Wires the view's close event to dismiss this dialog.
        setDismissCallback(new AddressPickerView.OnCloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
    }

    public void selectByCode(String code) {
        // province and city codes are derived from the six-digit district code
        if (code != null && code.length() >= 6) {
            // For 110105 this passes 110000, 110100 and 110105; null codes and codes shorter than
            // six characters are ignored.
            listView.selectByCodes(code.substring(0, 2) + "0000", code.substring(0, 4) + "00", code);
        }
    }

    public void setDismissCallback(AddressPickerView.OnCloseListener callback) {
        listView.setCloseListener(callback);
    }

    public void setTextSize(int textSize) {
        listView.setIndicatorColor(textSize);
    }

    /**
     * Picks made in the view reach the caller through SelectListener.onSelect.
     */
    public void setOnSelectListener(SelectListener listener) {
        listView.setResultListener(listener);
    }

    public void setSelectedStyle(int style) {
        listView.setNormalColorRes(style);
    }

    public void setNormalStyle(int style) {
        listView.setSelectedColorRes(style);
    }


}
