/*
 * Shows the signed-in shopping guide's income per order as a list. onCreate binds an adapter to
 * the shared rows list and asks the account client for rows 0 to 100 for the current user id. On
 * success it appends the rows, refreshes the adapter, and shows the empty view only when no rows
 * arrived.
 */
package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.ShoppingGuideOrderReport;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountApiClient;
import app.account.adapters.ShoppingGuideOrderReportAdapter;
import app.util.AccountManager;
import app.util.MessageUtil;

/**
 * The shopping guide's income by order, behind {@code <scheme>://module.account.guide.report}: up to 100 rows.
 */
public class ShoppingGuideReportActivity extends AppCompatActivity {

    /**
     * The activity owns this list and hands it to the adapter, so rows added here appear only
     * after notifyDataSetChanged.
     */
    private final List<ShoppingGuideOrderReport> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_report);
        final ShoppingGuideOrderReportAdapter adapter = new ShoppingGuideOrderReportAdapter(this, rows);
        ((ListView) findViewById(R.id.account_report_list)).setAdapter(adapter);
        AccountApiClient.getInstance().getShoppingGuideIncomeUser(0, 100, AccountManager.getInstance().getId(this), new ApiCallback<MaxResponse<ShoppingGuideOrderReport>>() {
            @Override
            public void onSuccess(MaxResponse<ShoppingGuideOrderReport> result) {
                // A null result list leaves rows unchanged, so with nothing loaded the empty view
                // is shown below.
                if (result.getResults() != null) rows.addAll(result.getResults());
                adapter.notifyDataSetChanged();
                findViewById(R.id.account_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(Throwable e) {
                // On failure the empty view is left as the layout set it, and only the toast
                // reports the error.
                MessageUtil.showErrorToast(ShoppingGuideReportActivity.this, e);
            }
        });
    }
}
