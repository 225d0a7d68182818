/*
 * Builds the toolbar, tabs and list in code. It then either runs one name search, when the
 * launching link's host ends in ".search", or loads the category in the order of the selected tab.
 * Each tab load clears the list and starts a request tagged with an increasing loadSeq. latestOnly
 * passes a response on to the shared callback only if no newer load has started since.
 */
package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;
import java.util.List;

import app.adapter3.ShopListAdapter;
import app.api3.MallApi;
import app.util.MessageUtil;
import res.R;

/**
 * The shops of one shop category (its objectId under "id", titled "title"), in the order its tab
 * picks: default, nearest or most popular; for module.shop.self.search, the shops whose name holds
 * "search". ShopListAdapter shows them; a tap opens the shop.
 */
public class ShopSelfListActivity extends AppCompatActivity {
    private final List<BusinessShop> shops = new ArrayList<>();
    private ShopListAdapter adapter;
    /**
     * Number of the newest tab load; a response is used only when it carries this number.
     */
    private int loadSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar bar = new Toolbar(this);
        root.addView(bar);
        TabLayout tabs = new TabLayout(this);
        root.addView(tabs);
        RecyclerView listView = new RecyclerView(this);
        // A height of 0 with weight 1 lets the list take whatever space the toolbar and tabs
        // leave.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setSupportActionBar(bar);
        adapter = new ShopListAdapter(shops, this);
        adapter.setShowHeader(false);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        // The search path hides the tabs and uses callback directly, since only one request is
        // made there and no stale reply can arrive.
        if (getIntent().getData() != null && getIntent().getData().getHost().endsWith(".search")) {
            tabs.setVisibility(View.GONE);
            MallApi.getInstance().searchShops(CommonLibApp.getInstance().getLatLng().latitude, CommonLibApp.getInstance().getLatLng().longitude,
                    getIntent().getStringExtra("search"), 0, 20, callback);
            return;
        }
        // Tab positions 0, 1 and 2 are the sort values that load understands: default, distance
        // and popularity.
        for (int title : new int[]{R.string.sort_default, R.string.sortByDistance, R.string.sortByPopular}) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                load(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the current tab again does not reload.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // TabLayout selects the first tab when it is added, before this listener exists, so that
        // tab's load is started here by hand.
        load(0);
    }

    private void load(int sort) {
        // The list is emptied before the request, so the previous order's shops never show under
        // the new tab.
        shops.clear();
        adapter.notifyDataSetChanged();
        double latitude = CommonLibApp.getInstance().getLatLng().latitude;
        double longitude = CommonLibApp.getInstance().getLatLng().longitude;
        String categoryId = getIntent().getStringExtra("id");
        // Example: the first load takes 1, tab 1 takes 2, and a quick tap on tab 2 takes 3. If tab
        // 1's reply arrives last, 2 != 3 and it is dropped, so tab 2's shops stay.
        ApiCallbacks.ApiCallback<MaxResponse<BusinessShop>> current = latestOnly(++loadSeq);
        if (sort == 1) {
            MallApi.getInstance().loadNearbyShopsByCategory(latitude, longitude, 0, 20, categoryId, current);
        } else if (sort == 2) {
            MallApi.getInstance().loadPopularShopsByCategory(latitude, longitude, 0, 20, categoryId, current);
        } else {
            MallApi.getInstance().loadShopsByCategory(latitude, longitude, 0, 20, categoryId, current);
        }
    }

    private ApiCallbacks.ApiCallback<MaxResponse<BusinessShop>> latestOnly(final int seq) {
        return new ApiCallbacks.ApiCallback<MaxResponse<BusinessShop>>() {
            @Override
            public void onSuccess(MaxResponse<BusinessShop> result) {
                if (seq == loadSeq) callback.onSuccess(result);
            }

            @Override
            public void onFail(Throwable t) {
                if (seq == loadSeq) callback.onFail(t);
            }
        };
    }

    private final ApiCallbacks.ApiCallback<MaxResponse<BusinessShop>> callback = new ApiCallbacks.ApiCallback<MaxResponse<BusinessShop>>() {
        @Override
        public void onSuccess(MaxResponse<BusinessShop> result) {
            // A null response or result list leaves the list as it was (empty after a tab load)
            // without a message.
            if (result == null || result.getResults() == null) return;
            shops.addAll(result.getResults());
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(Throwable t) {
            MessageUtil.showErrorToast(ShopSelfListActivity.this, t);
        }
    };
}
