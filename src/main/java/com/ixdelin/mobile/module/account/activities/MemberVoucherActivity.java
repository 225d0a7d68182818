/*
 * Lists the signed-in member's vouchers in three tabs (usable, used and expired) that share one
 * list and adapter. Each tab selection clears the list and asks the matching server call for up to
 * 100 vouchers, sorted by -createdAt, passing the from_bbc flag along. currentTab records the
 * latest choice, so an answer for a tab the member has already left is dropped instead of
 * overwriting the newer one.
 */
package com.ixdelin.mobile.module.account.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.module.account.R;
import com.ixdelin.mobile.module.common.api.ApiCallbacks.ApiCallback;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.MemberVoucher;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountApiClient;
import app.account.adapters.MemberVoucherAdapter;
import app.util.AccountManager;
import app.util.MessageUtil;

/**
 * My vouchers, behind {@code <scheme>://module.account.voucher}: the usable, used and expired tabs
 * list the member's vouchers (the shops' ones with "from_bbc"), up to 100 each.
 */
public class MemberVoucherActivity extends AppCompatActivity {

    private final List<MemberVoucher> vouchers = new ArrayList<>();
    private MemberVoucherAdapter adapter;
    /**
     * Read once from the from_bbc extra (false when absent) and passed to all three voucher
     * requests.
     */
    private boolean bbc;
    private int currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_vouchers);
        bbc = getIntent().getBooleanExtra("from_bbc", false);
        RecyclerView list = findViewById(R.id.account_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MemberVoucherAdapter(true, this, vouchers);
        list.setAdapter(adapter);
        TabLayout tabs = findViewById(R.id.account_tabs);
        tabs.addTab(tabs.newTab().setText(R.string.account_voucher_tab_usable));
        tabs.addTab(tabs.newTab().setText(R.string.account_voucher_tab_used));
        tabs.addTab(tabs.newTab().setText(R.string.account_voucher_tab_expired));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                load(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The listener is attached after the tabs are added, so it does not fire for the first
        // tab's automatic selection. The usable tab is therefore loaded explicitly.
        load(0);
    }

    private void load(final int tab) {
        currentTab = tab;
        // Clearing before the request empties the screen at once, so the old tab's vouchers do not
        // show under the new tab while the request runs.
        vouchers.clear();
        adapter.notifyDataSetChanged();
        ApiCallback<MaxResponse<MemberVoucher>> callback = new ApiCallback<MaxResponse<MemberVoucher>>() {
            @Override
            public void onSuccess(MaxResponse<MemberVoucher> result) {
                // If tabs 0 then 1 are chosen quickly, a late answer for 0 finds currentTab at 1
                // and is ignored.
                if (tab != currentTab) return;
                vouchers.clear();
                // Cleared again because choosing tabs 0, 1, 0 quickly lets both answers for tab 0
                // pass the check above. Without this, the second answer would be appended to the
                // first.
                if (result.getResults() != null) vouchers.addAll(result.getResults());
                adapter.notifyDataSetChanged();
                findViewById(R.id.account_empty).setVisibility(vouchers.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(Throwable e) {
                MessageUtil.showErrorToast(MemberVoucherActivity.this, e);
            }
        };
        String userId = AccountManager.getInstance().getId(this);
        if (tab == 0) {
            // Only the usable call takes an extra filter: an empty JSON object, URI-encoded.
            AccountApiClient.getInstance().getUsableMemberVouchers(userId, bbc, 0, 100, "-createdAt", Uri.encode("{}"), callback);
        } else if (tab == 1) {
            AccountApiClient.getInstance().getUsedMemberVouchers(userId, bbc, 0, 100, "-createdAt", callback);
        } else {
            // Any position other than 0 or 1 lands here; the expired tab is position 2.
            AccountApiClient.getInstance().getOutOfDateMemberVouchers(userId, bbc, 0, 100, "-createdAt", callback);
        }
    }
}
