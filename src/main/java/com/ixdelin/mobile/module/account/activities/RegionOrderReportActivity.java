package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.RegionOrderReport;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountApiClient;
import app.account.adapters.RegionOrderReportAdapter;
import app.util.MessageUtil;

/**
 * The region agent's income by order, behind {@code <scheme>://module.account.region.order.report}: up to 100 rows of
 * the report type the caller names ("type", 0 when none).
 */
public class RegionOrderReportActivity extends AppCompatActivity {

    private final List<RegionOrderReport> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_report);
        final RegionOrderReportAdapter adapter = new RegionOrderReportAdapter(this, rows);
        ((ListView) findViewById(R.id.account_report_list)).setAdapter(adapter);
        AccountApiClient.getInstance().getRegionOrderIncomeUser(getIntent().getIntExtra("type", 0), 0, 100, new ApiCallback<MaxResponse<RegionOrderReport>>() {
            @Override
            public void onSuccess(MaxResponse<RegionOrderReport> result) {
                if (result.getResults() != null) rows.addAll(result.getResults());
                adapter.notifyDataSetChanged();
                findViewById(R.id.account_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(RegionOrderReportActivity.this, e);
            }
        });
    }
}
