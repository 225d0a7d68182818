/*
 * Fetches the user's orders page by page and keeps only those whose presell type is 2. One
 * anonymous callback serves every page. It owns the growing order list and the skip offset, and
 * after each full page it requests the next with itself as the callback, so pages load one after
 * another without scrolling. Each page rebuilds the OrderListAdapter over the same list, and a
 * failed page ends the chain with the earlier pages still shown.
 */
package com.ixdelin.mobile.module.product.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OrderListAdapter;
import app.api.ProductApiClient;
import app.util.AccountManager;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The presell orders (presell type 2) among the user's orders of the one-merchant shop, newest
 * first, page after page of 20, opened from the order list's presell header.
 */
public class PreSellOrderListActivity extends AppCompatActivity {
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        ProductApiClient.getInstance().getOrderList(AccountManager.getInstance().getId(this), 0, 20, "-createdAt", null, null,
                new ApiCallbacks.ApiCallback<MaxResponse<Order>>() {
                    // These fields live in the callback, not the activity, because the same
                    // callback instance handles every page; skip holds the offset last requested.
                    final List<Order> orders = new ArrayList<>();
                    int skip;

                    @Override
                    public void onSuccess(MaxResponse<Order> result) {
                        for (Order order : result.getResults()) {
                            if (order.getPresellType() == 2) {
                                orders.add(order);
                            }
                        }
                        recyclerView.swapAdapter(new OrderListAdapter(PreSellOrderListActivity.this, orders), false); // the rows on screen stay put
                        if (result.getResults().size() == 20) { // a full page: older orders follow on the next
                            // skip is raised before the call, so requests go to skip 0, 20, 40 and
                            // on. The full-page test counts every returned order, not just the
                            // kept ones, so a page with no presell orders still leads to the next.
                            ProductApiClient.getInstance().getOrderList(AccountManager.getInstance().getId(PreSellOrderListActivity.this), skip += 20, 20, "-createdAt", null, null, this);
                        }
                    }

                    @Override
                    public void onFail(Throwable t) {
                        MessageUtil.showErrorToast(PreSellOrderListActivity.this, t);
                    }
                });
    }
}
