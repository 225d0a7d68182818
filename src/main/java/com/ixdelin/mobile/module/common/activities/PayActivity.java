/*
 * Builds a cashier screen for one bill: a text with the bill number and amount, then one button
 * per payment source, plus a balance button when a resource integer enables it. Every button
 * builds a pay order from the same bill number, price, extras and subject, and pays with one
 * shared callback. The result starts as RESULT_CANCELED, and only the callback's success path
 * switches it to RESULT_OK and closes the screen.
 */
package com.ixdelin.mobile.module.common.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ids.IntegerRes;
import app.pay.ChannelPayOrder;
import app.pay.PayCallback;
import app.pay.WebPayOrder;
import app.search.BaseActivity;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.business.R;
import com.maxleap.MLIapTransaction;
import com.maxleap.exception.MLException;

import java.util.HashMap;
import java.util.Map;

/**
 * The cashier for one bill ("bilNum", "order_price" in fen): a button per payment channel builds
 * its pay order (the app channels a WebPayOrder, the balance a ChannelPayOrder) and sends it; paid,
 * the caller gets RESULT_OK, else the answer is shown and the bill stays unpaid (RESULT_CANCELED).
 */
public class PayActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so leaving by back or after a failed payment reports cancellation to the
        // caller.
        setResult(RESULT_CANCELED);
        Intent intent = getIntent();
        String billNum = intent.getStringExtra("bilNum");
        long price = intent.getLongExtra("order_price", 0);
        // The subject falls back to the bill number when no order_subject extra is given.
        String subject = intent.hasExtra("order_subject") ? intent.getStringExtra("order_subject") : billNum;
        String callbackUrl = intent.getStringExtra("callback_url");
        Map<String, String> extras = new HashMap<>();
        if (intent.hasExtra("orderId")) {
            extras.put("orderId", intent.getStringExtra("orderId"));
        }
        PayCallback callback = new PayCallback() {
            @Override
            public void done(String payCode, MLException e) {
                // An error keeps the screen open and shows the message, so another channel can be
                // tried while the result stays RESULT_CANCELED.
                if (e != null) {
                    MessageUtil.showToastText(PayActivity.this, e.getMessage());
                    return;
                }
                setResult(RESULT_OK);
                finish();
            }
        };
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView bill = new TextView(this);
        // The price is in fen: 1999 is shown as 19.99, and Locale.US keeps the dot as the decimal
        // separator whatever the device locale.
        bill.setText(billNum + "\n" + String.format(java.util.Locale.US, "%.2f", price / 100.0));
        root.addView(bill);
        setContentView(root);
        // Labels are picked by each source's ordinal, so the array must follow PaySource's
        // declaration order; the balance button takes the array's last entry.
        String[] names = getResources().getStringArray(R.array.pay_channels);
        for (MLIapTransaction.PaySource source : MLIapTransaction.PaySource.values()) {
            Button button = new Button(this);
            button.setText(names[source.ordinal()]);
            button.setOnClickListener(v -> new WebPayOrder(source, this, billNum, (int) price, extras, callback, subject, 0,
                    "CNY", callbackUrl, callbackUrl, null).pay(callback));
            root.addView(button);
        }
        if (getResources().getInteger(IntegerRes.balance_pay_enabled) == 1) {
            Button button = new Button(this);
            button.setText(names[names.length - 1]);
            button.setOnClickListener(v -> new ChannelPayOrder(billNum, extras, subject, 0, "balance", null).pay(callback));
            root.addView(button);
        }
    }
}
