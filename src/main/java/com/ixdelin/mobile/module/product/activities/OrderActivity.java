/*
 * Shows the signed-in user's shop orders under status tabs and handles the buttons on each order.
 * A signed-out user is sent to login, and tab index 5 forwards to the business module's order
 * list; both close this screen. Otherwise the tabs come from the business
 * OrderActivity.statusTabs, which gets loadOrders as a callback. loadOrders fetches the 20 newest
 * orders of the selected tab's type into the shared orders list that the adapter reads. Each
 * action then either opens the payment or detail screen for a result, or changes the order's
 * status; both paths end in a reload.
 */
package com.ixdelin.mobile.module.product.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import app.adapter.OrderListAdapter;
import app.api.ProductApiClient;
import app.util.AccountManager;
import app.util.LoginNavigator;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.business.utils.OrderActionListener;
import com.ixdelin.mobile.module.common.activities.PayActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * The user's orders of the one-merchant shop (link {@code module.account.order}; the member centre's
 * order entries open the tab {@code index}), newest first, each with its status and the buttons OrderListAdapter shows for it: pay opens the cashier,
 * cancel and receipt set the order's status, the others open the order.
 */
public class OrderActivity extends AppCompatActivity implements OrderActionListener {
    TabLayout tabLayout;
    RecyclerView recyclerView;
    /**
     * The adapter holds this list by reference. loadOrders clears and refills the same list, so
     * the adapter sees new rows after notifyDataSetChanged.
     */
    final List<Order> orders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AccountManager.getInstance().needLogin(this)) {
            LoginNavigator.goToLogin(this);
            finish();
            return;
        }
        // Any other index, or none (0), stays on this screen.
        if (getIntent().getIntExtra("index", 0) == 5) {
            // the member centre's "Mall orders" entry (index 5 of OrderStatusView): the mall's order list
            startActivity(new Intent(this, com.ixdelin.mobile.module.business.activities.OrderActivity.class));
            finish();
            return;
        }
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        OrderListAdapter adapter = new OrderListAdapter(this, orders);
        adapter.setActionListener(this);
        recyclerView.setAdapter(adapter);
        // tabLayout must be set before loadOrders runs, because loadOrders reads the selected tab
        // to choose the type.
        tabLayout = com.ixdelin.mobile.module.business.activities.OrderActivity.statusTabs(this, recyclerView, this::loadOrders);
        loadOrders();
    }

    void loadOrders() {
        // The request asks for skip 0 and limit 20, sorted by -createdAt so the newest come first.
        // Only the first 20 orders of a type are ever shown.
        ProductApiClient.getInstance().getOrderList(AccountManager.getInstance().getId(this), 0, 20, "-createdAt",
                com.ixdelin.mobile.module.business.activities.OrderActivity.TYPES[tabLayout.getSelectedTabPosition()], null,
                new ApiCallbacks.ApiCallback<MaxResponse<Order>>() {
                    @Override
                    public void onSuccess(MaxResponse<Order> result) {
                        orders.clear();
                        // Each reply replaces the whole list, so a reload after an action shows
                        // the server's current state.
                        orders.addAll(result.getResults());
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(Throwable t) {
                        MessageUtil.showErrorToast(OrderActivity.this, t);
                    }
                });
    }

    /** Actions as OrderListAdapter numbers them: 1 cancel, 2 pay, 5 receipt. */
    @Override
    public void onItemAction(int position, int action) {
        Order order = orders.get(position);
        if (action == 2) {
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("orderId", order.getId());
            // The bill number goes as text and the pay price goes as is. Request code 1 makes a
            // paid order trigger a reload.
            intent.putExtra("bilNum", String.valueOf(order.getBillNum()));
            intent.putExtra("order_price", order.getPayPrice());
            startActivityForResult(intent, 1);
        } else if (action == 1 || action == 5) {
            // Action 1 sets status 6 and action 5 sets status 4. On success the list reloads, so
            // the row shows its new status.
            ProductApiClient.getInstance().updateOrderStatus(AccountManager.getInstance().getId(this), order.getId(), action == 1 ? 6 : 4,
                    new ApiCallbacks.ApiCallback<ResponseBody>() {
                        @Override
                        public void onSuccess(ResponseBody result) {
                            loadOrders();
                        }

                        @Override
                        public void onFail(Throwable t) {
                            MessageUtil.showErrorToast(OrderActivity.this, t);
                        }
                    });
        } else {
            // Any action other than 1, 2 or 5 opens the order's detail, with request code 11.
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("id", order.getId());
            startActivityForResult(intent, 11);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so an OK from either the payment screen or the detail
        // screen reloads the list.
        if (resultCode == RESULT_OK) {
            loadOrders();
        }
    }
}
