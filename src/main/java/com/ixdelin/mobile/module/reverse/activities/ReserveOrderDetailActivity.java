/*
 * Shows one booking as a single block of text in a scrolling view. onCreate renders the order
 * passed in the intent at once, if there is one, then asks ReserveRequests for the same booking by
 * the "id" extra and renders again with the result. A failed reload only shows an error toast, so
 * any passed-in copy stays on screen. show builds the whole text from one format string and blanks
 * the store, server and time parts when they are missing.
 */
package com.ixdelin.mobile.module.reverse.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.reverse.model.ReserveOrder;

import app.activity.ReserveBaseActivity;
import app.api2.ReserveRequests;
import app.util.MessageUtil;

/**
 * One booking (extra {@code reserve_order_intent_key}, reloaded by its {@code id}): what, when,
 * where, with whom and how much.
 */
public class ReserveOrderDetailActivity extends ReserveBaseActivity {
    /**
     * The one view that show writes into; it is created before either show call can run.
     */
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        text = new TextView(this);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
        ReserveOrder order = (ReserveOrder) getIntent().getSerializableExtra("reserve_order_intent_key");
        if (order != null) {
            show(order);
        }
        // The id is read separately from the serialized order, so the reload runs even when no
        // order was passed.
        ReserveRequests.getInstance().fetchOrder(getIntent().getStringExtra("id"), new ApiCallbacks.ApiCallback<ReserveOrder>() {
            @Override
            public void onSuccess(ReserveOrder result) {
                if (result != null) {
                    show(result);
                }
            }

            @Override
            public void onFail(Throwable error) {
                MessageUtil.showErrorToast(ReserveOrderDetailActivity.this, error);
            }
        });
    }

    private void show(ReserveOrder order) {
        // Date and time are joined with a space only when the date is non-empty; with a date D and
        // a null time the result is D followed by a space.
        String when = TextUtils.isEmpty(order.getDurationDate()) ? "" : order.getDurationDate() + " " + (order.getDurationTime() == null ? "" : order.getDurationTime());
        // finalAmount is in cents and is divided by 100.0 for the format, so 12345 is passed as
        // 123.45; the reserve name and bill number go in as they are, null included.
        text.setText(getString(R.string.reserve_order_detail_format, order.getReserveName(), order.getBillNum(), when,
                order.getStoreName() == null ? "" : order.getStoreName(), order.getServerName() == null ? "" : order.getServerName(),
                order.getFinalAmount() / 100.0));
    }
}
