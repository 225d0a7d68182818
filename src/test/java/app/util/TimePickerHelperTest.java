/*
 * Tests the dialog TimePickerHelper shows. A date set on its DatePicker reaches the callback only
 * through the finish button, the cancel icon closes the dialog without a call, and chosen dates
 * are held between a lower and an upper limit. show builds a fresh Activity and helper each time,
 * but every callback appends to the one picked list, so indices count finishes across dialogs
 * within a test. find walks the view tree depth-first to reach the DatePicker.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.ixdelin.mobile.module.common.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TimePickerHelperTest {
    private final List<Date> picked = new ArrayList<>();

    private Dialog show() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimePickerHelper helper = new TimePickerHelper(activity);
        // Each helper writes into the same list, so the cancel on the second dialog is checked by
        // the size staying at 1.
        helper.setCallback(picked::add);
        helper.show();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void finishHandsTheChosenDateToTheCallbackAndCancelDoesNot() {
        Dialog dialog = show();
        // Months are zero-based, so 4 is May, which gives 2020-05-17.
        find(dialog.getWindow().getDecorView()).updateDate(2020, 4, 17);
        dialog.findViewById(R.id.tv_finish).performClick();
        assertEquals(1, picked.size());
        assertEquals("2020-05-17", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(picked.get(0)));
        assertFalse(dialog.isShowing());

        Dialog again = show();
        again.findViewById(R.id.iv_cancel).performClick();
        assertEquals(1, picked.size());
        assertFalse(again.isShowing());
    }

    @Test
    public void noDateLaterThanTheMomentThePickerIsBuiltNorBefore1930CanBeChosen() {
        Dialog dialog = show();
        DatePicker picker = find(dialog.getWindow().getDecorView());
        // The upper limit was fixed when the helper was built, so a year far ahead comes back as a
        // date no later than now.
        picker.updateDate(2999, 0, 1);
        dialog.findViewById(R.id.tv_finish).performClick();
        assertTrue(!picked.get(0).after(new Date()));

        // A date before the lower limit is raised to 1930-02-01.
        picker.updateDate(1900, 0, 1);
        dialog.findViewById(R.id.tv_finish).performClick();
        assertEquals("1930-02-01", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(picked.get(1)));
    }

    private static DatePicker find(View view) {
        if (view instanceof DatePicker) return (DatePicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DatePicker found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
