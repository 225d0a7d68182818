/*
 * Shows a one-line confirmation for a paid booking, built from the serialized "order" extra and
 * one format string.
 */
package com.ixdelin.mobile.module.reverse.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.reverse.model.ReserveOrder;

import app.activity.ReserveBaseActivity;

/** Shown after a booking (extra {@code order}) is paid: what was booked and the amount. */
public class ReservePaySuccessActivity extends ReserveBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReserveOrder order = (ReserveOrder) getIntent().getSerializableExtra("order");
        TextView text = new TextView(this);
        // The amount is finalAmount in cents divided by 100.0, so 4990 reaches the format as 49.9.
        text.setText(getString(R.string.reserve_pay_success_format, order.getReserveName(), order.getBillNum(), order.getFinalAmount() / 100.0));
        setContentView(text);
    }
}
