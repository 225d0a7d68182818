package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.MerchantIncomeReport;
import com.ixdelin.mobile.module.account.models.RecommendUser;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountApiClient;
import app.account.adapters.MerchantIncomeAdapter;
import app.account.adapters.RecommendUserAdapter;
import app.util.AccountManager;
import app.util.MessageUtil;

/**
 * The merchant's income by order across all of the merchant's shops, behind
 * {@code <scheme>://module.account.merchant.income}: up to 100 rows; a second tab lists the users
 * the merchant recommended.
 */
public class MerchantIncomeActivity extends AppCompatActivity {

    private final List<MerchantIncomeReport> rows = new ArrayList<>();
    private final List<RecommendUser> users = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account2_activity_distribution);
        final MerchantIncomeAdapter adapter = new MerchantIncomeAdapter(this, rows);
        final ListView list = findViewById(R.id.account_report_list);
        list.setAdapter(adapter);
        final RecyclerView userList = findViewById(R.id.account_list);
        userList.setLayoutManager(new LinearLayoutManager(this));
        userList.setAdapter(new RecommendUserAdapter(this, users));
        TabLayout tabs = findViewById(R.id.account_tabs);
        tabs.addTab(tabs.newTab().setText(R.string.account2_tab_income));
        tabs.addTab(tabs.newTab().setText(R.string.account2_tab_recommended));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                list.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
                userList.setVisibility(tab.getPosition() == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        AccountApiClient.getInstance().getMerchantRecommendUser(0, 100, new ApiCallback<MaxResponse<RecommendUser>>() {
            @Override
            public void onSuccess(MaxResponse<RecommendUser> result) {
                if (result.getResults() != null) users.addAll(result.getResults());
                userList.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(MerchantIncomeActivity.this, e);
            }
        });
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
