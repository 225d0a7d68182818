/*
 * Asks the server whether the member may withdraw. When that check succeeds, it requests the
 * member's drawing info and writes it into the detail text as key-value lines through
 * IncomeActivity.showIn. When the check fails, the error is shown and the screen closes.
 */
package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.WithdrawalRight;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;

import app.account.AccountApiClient;
import app.util.AccountManager;
import app.util.MessageUtil;

/**
 * Withdrawing, behind {@code <scheme>://module.account.fetch.money}: where the server grants the
 * member access to withdrawal, the member's drawing info; otherwise its refusal is shown and the
 * screen closes.
 */
public class FetchMoneyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_detail);
        final TextView text = findViewById(R.id.account_detail_text);
        AccountApiClient.getInstance().getAccessToWithdrawal(new ApiCallback<WithdrawalRight>() {
            @Override
            public void onSuccess(WithdrawalRight result) {
                // Reached only when the access check succeeds. The drawing info is requested for
                // the signed-in member's id, and showIn fills the text view or toasts its own
                // errors.
                AccountApiClient.getInstance().getDrawingInfo(AccountManager.getInstance().getId(FetchMoneyActivity.this),
                        IncomeActivity.showIn(FetchMoneyActivity.this, text));
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(FetchMoneyActivity.this, e);
                // Closing after the toast means a failed check never leaves the screen open with
                // an empty text.
                finish();
            }
        });
    }
}
