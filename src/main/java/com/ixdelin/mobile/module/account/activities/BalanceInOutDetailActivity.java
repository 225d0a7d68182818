/*
 * Fills one text view from the balance record passed in the intent, converting the two amounts
 * from fen to yuan and formatting the creation time.
 */
package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.BalanceDetail;

import app.util.TimeFormatter;

/**
 * One balance record handed over by the balance list: amount (fen, shown in yuan), balance after
 * it, time, order number, shop and remark.
 */
public class BalanceInOutDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_detail);
        // The record must be present, since a missing extra leaves detail null and the next call
        // throws. Each amount is divided by 100.0, so 1250 becomes 12.5, and a null order number,
        // shop or remark shows as empty text rather than the word null.
        BalanceDetail detail = (BalanceDetail) getIntent().getSerializableExtra("intent_key_balance_detail_key");
        ((TextView) findViewById(R.id.account_detail_text)).setText(getString(R.string.account_balance_detail,
                detail.getUseBalance() / 100.0, detail.getSurplusBalance() / 100.0,
                TimeFormatter.format2(detail.getCreatedAt(), "yyyy-MM-dd HH:mm:ss"),
                detail.getAccountOrderNumber() == null ? "" : detail.getAccountOrderNumber(),
                detail.getMallInfo() == null || detail.getMallInfo().getName() == null ? "" : detail.getMallInfo().getName(),
                detail.getRemark() == null ? "" : detail.getRemark()));
    }
}
