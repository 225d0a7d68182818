/*
 * Shows the signed-in member's points from AccountManager. When submit is tapped, it parses the
 * typed number of points and asks the server to exchange them into balance for the member's id. A
 * success toasts and closes the screen; a failure toasts the error and keeps the screen open for
 * another try. Input that is not a whole number is caught before any request is made.
 */
package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;

import app.account.AccountApiClient;
import app.util.AccountManager;
import app.util.MessageUtil;
import okhttp3.ResponseBody;

/**
 * Topping up the balance, behind {@code <scheme>://module.account.fill.money}: the member's points,
 * and a number of them exchanged into balance.
 */
public class FillMoneyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_fill);
        ((TextView) findViewById(R.id.account_detail_text)).setText(getString(R.string.account_fill_points,
                AccountManager.getInstance().getIntegral(this)));
        final EditText points = findViewById(R.id.account_fill_points);
        findViewById(R.id.account_fill_submit).setOnClickListener(v -> {
            long integral;
            try {
                // Surrounding spaces are trimmed first, so " 50 " parses as 50. An empty field, a
                // decimal such as "1.5" or letters throw NumberFormatException and end here with
                // the hint toast.
                integral = Long.parseLong(points.getText().toString().trim());
            } catch (NumberFormatException e) {
                MessageUtil.showToast(this, R.string.account_fill_points_hint);
                return;
            }
            AccountApiClient.getInstance().exchangeBalance(AccountManager.getInstance().getId(this), integral, new ApiCallback<ResponseBody>() {
                @Override
                public void onSuccess(ResponseBody result) {
                    MessageUtil.showToast(FillMoneyActivity.this, R.string.account_fill_done);
                    finish();
                }

                @Override
                public void onFail(Throwable e) {
                    // The screen stays open here so the entered value can be corrected and
                    // submitted again.
                    MessageUtil.showErrorToast(FillMoneyActivity.this, e);
                }
            });
        });
    }
}
