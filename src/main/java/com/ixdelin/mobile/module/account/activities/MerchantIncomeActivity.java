package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.MerchantIncomeReport;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountApiClient;
import app.account.adapters.MerchantIncomeAdapter;
import app.util.AccountManager;
import app.util.MessageUtil;

/**
 * The merchant's income by order across all of the merchant's shops, behind
 * {@code <scheme>://module.account.merchant.income}: up to 100 rows.
 */
public class MerchantIncomeActivity extends AppCompatActivity {

    private final List<MerchantIncomeReport> rows = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_report);
        final MerchantIncomeAdapter adapter = new MerchantIncomeAdapter(this, rows);
        ((ListView) findViewById(R.id.account_report_list)).setAdapter(adapter);
        AccountApiClient.getInstance().getMerchantIncomeShop(AccountManager.getInstance().getId(this), null, 0, 100, null, new ApiCallback<MaxResponse<MerchantIncomeReport>>() {
            @Override
            public void onSuccess(MaxResponse<MerchantIncomeReport> result) {
                if (result.getResults() != null) rows.addAll(result.getResults());
                adapter.notifyDataSetChanged();
                findViewById(R.id.account_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(MerchantIncomeActivity.this, e);
            }
        });
    }
}
