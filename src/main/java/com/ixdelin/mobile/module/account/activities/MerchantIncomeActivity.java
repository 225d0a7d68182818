/*
 * Shows a merchant's income in two tabs that switch which of two lists is visible: income rows in
 * a ListView and recommended users in a RecyclerView. onCreate starts four independent requests:
 * the recommended users, the total income figures (rendered into a header by
 * IncomeActivity.showIn), the merchant's shop list for a spinner, and the income rows of all
 * shops. Picking a spinner entry reloads the rows for that shop. Comparing shownShop with each
 * answer's shop id keeps only the answer for the latest pick.
 */
package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.account.models.MerchantIncomeReport;
import com.ixdelin.mobile.module.account.models.MerchantShop;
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
 * The merchant's income by order, behind {@code <scheme>://module.account.merchant.income}: the
 * merchant's total income figures on top, then up to 100 rows across all of the merchant's shops or
 * the one picked from the merchant's shop list; a second tab lists the users the merchant
 * recommended.
 */
public class MerchantIncomeActivity extends AppCompatActivity {

    private final List<MerchantIncomeReport> rows = new ArrayList<>();
    private final List<RecommendUser> users = new ArrayList<>();
    /**
     * Holds the shops in spinner order without the leading all-shops entry, so spinner position p
     * maps to shops.get(p - 1).
     */
    private final List<MerchantShop> shops = new ArrayList<>();
    private MerchantIncomeAdapter adapter;
    /**
     * The shop whose rows are wanted, or null for all shops. It is set before each request and
     * checked when that request's answer comes back.
     */
    private String shownShop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_distribution);
        adapter = new MerchantIncomeAdapter(this, rows);
        final ListView list = findViewById(R.id.account_report_list);
        list.setAdapter(adapter);
        final RecyclerView userList = findViewById(R.id.account_list);
        userList.setLayoutManager(new LinearLayoutManager(this));
        userList.setAdapter(new RecommendUserAdapter(this, users));
        TabLayout tabs = findViewById(R.id.account_tabs);
        tabs.addTab(tabs.newTab().setText(R.string.account_tab_income));
        tabs.addTab(tabs.newTab().setText(R.string.account_tab_recommended));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs only toggle visibility. Both lists are loaded once in onCreate, and
                // switching tabs sends no new request.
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
        // The signed-in member's id serves as the seller id for the totals, shop list and income
        // rows.
        String sellerId = AccountManager.getInstance().getId(this);
        TextView total = findViewById(R.id.account_header);
        total.setVisibility(View.VISIBLE);
        // The header is made visible before its answer arrives. It is filled with key-value lines,
        // or stays as it was if the request fails.
        AccountApiClient.getInstance().getMerchantTotalIncomeReport(sellerId, IncomeActivity.showIn(this, total));
        final Spinner shopPicker = findViewById(R.id.account_shops);
        AccountApiClient.getInstance().getMerchantShopList(0, 100, sellerId, new ApiCallback<MaxResponse<MerchantShop>>() {
            @Override
            public void onSuccess(MaxResponse<MerchantShop> result) {
                if (result.getResults() != null) shops.addAll(result.getResults());
                List<String> names = new ArrayList<>();
                // Position 0 is always the all-shops entry, so with two shops the names read: all
                // shops, first shop, second shop.
                names.add(getString(R.string.all_shops));
                for (MerchantShop shop : shops) names.add(shop.getName());
                shopPicker.setAdapter(new ArrayAdapter<>(MerchantIncomeActivity.this, android.R.layout.simple_spinner_dropdown_item, names));
                // With no shops the picker is hidden, leaving only the all-shops rows loaded at
                // start.
                shopPicker.setVisibility(shops.isEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(MerchantIncomeActivity.this, e);
            }
        });
        shopPicker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String shopId = position == 0 ? null : shops.get(position - 1).getObjectId();
                // Setting the spinner adapter selects position 0, which fires this listener. That
                // maps to null, and shownShop is already null from the first load, so no duplicate
                // request is made. Picking the shop already shown is skipped the same way.
                if (shopId == null ? shownShop != null : !shopId.equals(shownShop)) loadIncome(shopId);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        loadIncome(null);
    }

    /** The income rows of this shop, or of all the merchant's shops when it is null. */
    private void loadIncome(String shopId) {
        shownShop = shopId;
        // Rows are always requested from offset 0 with a limit of 100, so a shop with more income
        // rows shows only the first 100.
        AccountApiClient.getInstance().getMerchantIncomeShop(AccountManager.getInstance().getId(this), shopId, 0, 100, null, new ApiCallback<MaxResponse<MerchantIncomeReport>>() {
            @Override
            public void onSuccess(MaxResponse<MerchantIncomeReport> result) {
                // If the member picks shop A and then switches back to all shops before A's answer
                // arrives, shownShop is null while shopId is A's id, so A's rows are dropped.
                if (shopId == null ? shownShop != null : !shopId.equals(shownShop)) return;
                // Rows are replaced, not appended, so each accepted answer shows only the chosen
                // shop's rows.
                rows.clear();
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
