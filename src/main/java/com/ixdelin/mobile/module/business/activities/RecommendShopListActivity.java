/*
 * Shows the recommended shops around the app's current coordinates. onCreate places a toolbar
 * above a list that takes the remaining height and attaches ShopListAdapter, without its header,
 * to an empty list. It then fetches one page of shops. The success callback appends them to the
 * same list the adapter holds and refreshes it.
 */
package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.CommonLibApp;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.BusinessShop;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;
import java.util.List;

import app.adapter3.ShopListAdapter;
import app.api3.MallApi;
import app.util.MessageUtil;

/** The recommended shops near the located address ({@code title}), nearest first; ShopListAdapter shows them and a tap opens the shop. */
public class RecommendShopListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Toolbar bar = new Toolbar(this);
        root.addView(bar);
        RecyclerView listView = new RecyclerView(this);
        // Height 0 with weight 1 makes the list fill whatever height the toolbar leaves.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setSupportActionBar(bar);
        List<BusinessShop> shops = new ArrayList<>();
        ShopListAdapter adapter = new ShopListAdapter(shops, this);
        adapter.setShowHeader(false);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        // The first argument is true, the coordinates come from CommonLibApp, and only the first
        // 20 shops are fetched (skip 0, limit 20), with an empty last argument.
        MallApi.getInstance().loadMallsByLocation(true, CommonLibApp.getInstance().getLatLng().latitude, CommonLibApp.getInstance().getLatLng().longitude,
                0, 20, "", new ApiCallbacks.ApiCallback<MaxResponse<BusinessShop>>() {
                    @Override
                    public void onSuccess(MaxResponse<BusinessShop> result) {
                        // A null response or result list leaves the screen empty with no message;
                        // only a failure shows a toast.
                        if (result != null && result.getResults() != null) {
                            shops.addAll(result.getResults());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        MessageUtil.showErrorToast(RecommendShopListActivity.this, t);
                    }
                });
    }
}
