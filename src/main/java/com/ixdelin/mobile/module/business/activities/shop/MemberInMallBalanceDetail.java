/*
 * Shows a paged list of balance records for one mall membership, with the mall id taken from the
 * launching intent. onCreate sets up the toolbar and views, and initViews binds a RecyclerView to
 * a shared list. It also hooks the refresh layout so that both pull-to-refresh and load-more call
 * loadBalanceDetails. That call asks MallApi for 15 rows starting at loadedCount; its callback
 * appends the rows, moves loadedCount to the list size and stops the refresh animations. The
 * context field acts as an alive flag: onDestroy clears it, and callbacks that find it null return
 * before touching views.
 */
package com.ixdelin.mobile.module.business.activities.shop;

import app.api3.MallApi;
import app.ids.DrawableRes2;
import app.ids.IdRes;
import resources.ResourceIds;
import app.ids.StringRes;
import app.util.AccountManager;
import app.util.MessageUtil;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.business.adapters.shop.MemberByMallBalanceDetailAdapter;
import com.ixdelin.mobile.module.business.models.BalanceDetail;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.search.BaseActivity;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺会员余额明细
 */
public class MemberInMallBalanceDetail extends BaseActivity {
    private Context context;
    private Toolbar toolbar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private MemberByMallBalanceDetailAdapter adapter;
    private List<BalanceDetail> balanceDetails;
    /**
     * Offset of the next page. It is set to the list size after every successful load and reset to
     * 0 by a refresh, which makes the next success replace the list instead of appending to it.
     */
    protected int loadedCount = 0;
    private String mallId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(ResourceIds.activityMemberBalanceDetail);
        // The mall id goes into every request body; if the extra is missing, the value is null.
        mallId = getIntent().getStringExtra("mallId");
        initToolbar();
        initViews();
    }

    /**
     * 加载余额明细
     */
    private void loadBalanceDetails() {
        // The body carries only the mall id; the user id, offset and page size of 15 go as
        // separate arguments.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mallId", mallId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MallApi.getInstance().loadBalanceDetails(AccountManager.getInstance().getId(context), loadedCount, 15, jsonObject,
                new ApiCallbacks.ApiCallback<MaxResponse<BalanceDetail>>() {
                    @Override
                    public void onSuccess(MaxResponse<BalanceDetail> result) {
                        // The animations stop before the alive check, so a spinner never keeps
                        // running after a response.
                        finishLoading();
                        if (context == null) {
                            return;
                        }
                        // An offset of 0 means this response answers a refresh, so the old rows
                        // are dropped before the new page is added.
                        if (loadedCount == 0) {
                            balanceDetails.clear();
                        }
                        if (result != null && result.getResults() != null && !result.getResults().isEmpty()) {
                            balanceDetails.addAll(result.getResults());
                            int size = result.getResults().size();
                            // A full page of 15 means more rows may follow. For example, a first
                            // page of 15 gives offset 15 with load-more on, and a next page of 7
                            // gives offset 22 with load-more off. An empty result leaves the flag
                            // as it was.
                            refreshLayout.setEnableLoadMore(size >= 15);
                        }
                        loadedCount = balanceDetails.size();
                        // The empty view shows only when no rows are held at all, whatever the
                        // latest page returned.
                        emptyView.setVisibility(loadedCount == 0 ? View.VISIBLE : View.GONE);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(Throwable e) {
                        if (context == null) {
                            return;
                        }
                        // A failure keeps the loaded rows and the offset, so the next load-more
                        // asks for the same page again.
                        emptyView.setVisibility(loadedCount == 0 ? View.VISIBLE : View.GONE);
                        MessageUtil.showErrorToast(context, e);
                        finishLoading();
                    }
                });

    }

    private void finishLoading() {
        // Returns quietly if the layout has not been found yet.
        if (refreshLayout == null) return;
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(IdRes.toolbar);
        toolbar.setTitle(getResources().getString(StringRes.balanceDetailTitle));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(DrawableRes2.backIcon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {
        balanceDetails = new ArrayList<>();
        toolbar = (Toolbar) findViewById(IdRes.toolbar);
        refreshLayout = (SmartRefreshLayout) findViewById(IdRes.refreshLayout);
        recyclerView = (RecyclerView) findViewById(IdRes.recyclerView);
        emptyView = (TextView) findViewById(IdRes.emptyView);
        adapter = new MemberByMallBalanceDetailAdapter(ResourceIds.itemBalanceDetail, balanceDetails);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                loadedCount = 0;
                loadBalanceDetails();
            }

            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout layout) {
                loadBalanceDetails();
            }
        });
        // autoRefresh fires onRefresh, so the first page loads as soon as setup ends; the list and
        // adapter are built above because that callback uses them.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing context marks the screen as gone for the null checks in pending callbacks.
        if (context != null) {
            context = null;
        }
    }
}
