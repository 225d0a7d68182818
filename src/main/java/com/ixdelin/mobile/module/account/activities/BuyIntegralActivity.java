/*
 * Lists the points packages from one server request in a ListView whose adapter shares the rows
 * list, then waits for the cashier's result to credit a purchase. The adapter is kept in a field
 * because onActivityResult must reach the same adapter that started the payment.
 */
package com.ixdelin.mobile.module.account.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.BuyPoint;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountApiClient;
import app.account.adapters.BuyPointAdapter;
import app.util.MessageUtil;

/**
 * The points packages on sale, behind {@code <scheme>://module.account.buy.integral}: a price tap
 * pays for its package at the cashier, and a paid package is credited to the member's points.
 */
public class BuyIntegralActivity extends AppCompatActivity {

    /**
     * Filled once by the load callback. The adapter reads it by reference.
     */
    private final List<BuyPoint> rows = new ArrayList<>();
    private BuyPointAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_report);
        adapter = new BuyPointAdapter(this, rows);
        ((ListView) findViewById(R.id.account_report_list)).setAdapter(adapter);
        AccountApiClient.getInstance().getBuyPointItems(new ApiCallback<MaxResponse<BuyPoint>>() {
            @Override
            public void onSuccess(MaxResponse<BuyPoint> result) {
                if (result.getResults() != null) rows.addAll(result.getResults());
                adapter.notifyDataSetChanged();
                // The empty view shows when the server returns no packages or a null result set.
                findViewById(R.id.account_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(BuyIntegralActivity.this, e);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 18: back from the cashier that BuyPointAdapter opened
        if (requestCode == 18 && resultCode == RESULT_OK) {
            adapter.rewardIntegral();
        }
    }
}
