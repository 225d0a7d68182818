/*
 * Builds two member vouchers from JSON, shows them through VoucherAdapter with single selection
 * on, and taps the checkbox in the first row and then in the second. Only the second voucher's
 * model may stay checked.
 */
package app.adapter3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ids.IdRes;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdelin.mobile.module.common.models.MemberVoucher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Member vouchers as checkable cards: with single selection on, ticking a second voucher unticks the first. */
@RunWith(RobolectricTestRunner.class)
public class VoucherChecksTest {

    @Test
    public void singleSelectionKeepsOneVoucherTicked() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The anonymous TypeToken subclass captures the generic List<MemberVoucher> type, which
        // Gson needs in order to build MemberVoucher objects rather than plain maps.
        List<MemberVoucher> vouchers = new Gson().fromJson("[{\"voucherId\": \"v1\", \"voucherName\": \"Ten off\"},"
                + " {\"voucherId\": \"v2\", \"voucherName\": \"Five off\"}]", new TypeToken<List<MemberVoucher>>() { }.getType());
        VoucherAdapter adapter = new VoucherAdapter(activity, vouchers);
        adapter.setSingleSelect(true);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // The layout creates both rows as children 0 and 1; a height of 2000 leaves room for both.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);

        list.getChildAt(0).findViewById(IdRes.voucherCheckBox).performClick();
        list.getChildAt(1).findViewById(IdRes.voucherCheckBox).performClick();
        // The second tick has to clear the first voucher's model flag, not only its checkbox view.
        assertFalse(vouchers.get(0).isChecked());
        assertTrue(vouchers.get(1).isChecked());
    }
}
