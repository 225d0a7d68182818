/*
 * Shows the logged-in member's orders for one status tab and carries out the actions their rows
 * offer. onCreate sends members who need to log in to the login screen, then builds the list over
 * the shared orders field and lets statusTabs lay out the tabs and pick the starting one.
 * loadOrders fetches the selected tab's type sorted newest first and refills that field. Row
 * buttons arrive at onItemAction and long presses at confirmDelete. Every screen opened for a
 * result uses request code 11, so any RESULT_OK coming back reloads the list, as do successful
 * status changes and deletions through reload.
 */
package com.ixdelin.mobile.module.business.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter3.OrderListAdapter;
import app.api3.MallApi;
import app.ids.StringRes;
import app.util.AccountManager;
import app.util.LoginNavigator;
import app.util.MessageUtil;

import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.utils.OrderActionListener;
import com.ixdelin.mobile.module.common.activities.PayActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Item;
import com.ixdelin.mobile.module.common.models.MaxResponse;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * The member's mall orders by status (extra {@code index}, the tab of the member centre's order
 * entry), newest first, with the buttons OrderListAdapter shows: pay and final payment open the
 * cashier, cancel and receipt set the status, review opens CommentActivity, the others open the
 * order; a long press deletes it. The one-merchant order list shows the same tabs.
 */
public class OrderActivity extends AppCompatActivity implements OrderActionListener {
    /**
     * The order counts' names (orderCountForBBC) of the tabs, asked as the list's type; a tab's
     * position is the index that OrderStatusView sends for its entry (1 receive, 2 group, 3 deliver,
     * 4 comment), to pay comes after them.
     */
    public static final String[] TYPES = {null, "readyToReceive", "readyToGroup", "readyToDeliver", "readyToComment", "readyToPay"};
    TabLayout tabLayout;
    RecyclerView recyclerView;
    /**
     * Shared by the adapter, the long-press lookup and onItemAction, so a position means the same
     * row in each; it is refilled in place, never replaced.
     */
    final List<Order> orders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing right after the login redirect leaves no half-built screen, and the return
        // skips the list setup.
        if (AccountManager.getInstance().needLogin(this)) {
            LoginNavigator.goToLogin(this);
            finish();
            return;
        }
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        OrderListAdapter adapter = new OrderListAdapter(this, orders);
        adapter.setActionListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // The position is read when the long press happens, so it matches the row's
                // current place in orders.
                view.setOnLongClickListener(v -> confirmDelete(orders.get(recyclerView.getChildAdapterPosition(v))));
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        // tabLayout must be set before loadOrders, which reads its selected position.
        tabLayout = statusTabs(this, recyclerView, this::loadOrders);
        loadOrders();
    }

    /** Shows the status tabs above the list at the tab of the extra index; choosing one reloads. */
    public static TabLayout statusTabs(AppCompatActivity activity, View list, Runnable load) {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TabLayout tabLayout = new TabLayout(activity);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        for (String title : activity.getResources().getStringArray(R.array.mall_order_tabs)) {
            // Tabs are added unselected, so only the select below picks the starting one.
            tabLayout.addTab(tabLayout.newTab().setText(title), false);
        }
        root.addView(tabLayout);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        activity.setContentView(root);
        int index = activity.getIntent().getIntExtra("index", 0);
        // The index is clamped to the TYPES range, e.g. 9 becomes 5 and -1 becomes 0.
        tabLayout.getTabAt(Math.max(0, Math.min(index, TYPES.length - 1))).select();
        // The listener is added after the initial select, so that select loads nothing and callers
        // load once themselves.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                load.run();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the current tab also reloads, acting as a refresh.
                load.run();
            }
        });
        return tabLayout;
    }

    void loadOrders() {
        // TYPES maps the tab position to the type sent; position 0 sends null.
        MallApi.getInstance().loadOrders(AccountManager.getInstance().getId(this), 0, 20, "-createdAt",
                TYPES[tabLayout.getSelectedTabPosition()], null, new ApiCallbacks.ApiCallback<MaxResponse<Order>>() {
                    @Override
                    public void onSuccess(MaxResponse<Order> result) {
                        // The list is cleared and refilled only on success, so a failed load keeps
                        // the previous orders.
                        orders.clear();
                        orders.addAll(result.getResults());
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onFail(Throwable t) {
                        MessageUtil.showErrorToast(OrderActivity.this, t);
                    }
                });
    }

    /** Actions as OrderListAdapter numbers them: 1 pay, 2 cancel, 3 review, 5 receipt, 10 final payment. */
    @Override
    public void onItemAction(int position, int action) {
        Order order = orders.get(position);
        if (action == 1) {
            pay(order);
        } else if (action == 10) {
            // Final payment first creates a final order on the server and pays that returned order
            // rather than the row's own.
            MallApi.getInstance().postFinalOrder(AccountManager.getInstance().getId(this), order, new ApiCallbacks.ApiCallback<Order>() {
                @Override
                public void onSuccess(Order finalOrder) {
                    pay(finalOrder);
                }

                @Override
                public void onFail(Throwable t) {
                    MessageUtil.showErrorToast(OrderActivity.this, t);
                }
            });
        } else if (action == 2 || action == 5) {
            // Cancel (2) sends status 6 and receipt (5) sends 4; both reload the list once the
            // server accepts.
            MallApi.getInstance().updateOrderStatus(order.getId(), action == 2 ? "6" : "4", 0, reload());
        } else if (action == 3) {
            // Each order item is copied into a ProductData with id, title, cover, price and count,
            // the form CommentActivity reads from its products extra.
            ArrayList<ProductData> products = new ArrayList<>();
            for (Item item : order.getItems()) {
                ProductData product = new ProductData();
                product.setId(String.valueOf(item.getProductId()));
                product.setTitle(item.getTitle());
                product.setImageUrl(item.getCoverIcon());
                product.setPrice(item.getPrice());
                product.setCount(item.getCount());
                products.add(product);
            }
            Intent intent = new Intent(this, CommentActivity.class);
            intent.putExtra("products", products);
            intent.putExtra("billNum", String.valueOf(order.getBillNum()));
            startActivityForResult(intent, 11);
        } else {
            // Any other action number opens the order's detail.
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("id", order.getId());
            startActivityForResult(intent, 11);
        }
    }

    void pay(Order order) {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("orderId", order.getId());
        intent.putExtra("mall_id", order.getMallId());
        // The bill number goes as text under bilNum, the same key MemberLevelBuyActivity uses for
        // the cashier.
        intent.putExtra("bilNum", String.valueOf(order.getBillNum()));
        intent.putExtra("order_price", order.getPayPrice());
        startActivityForResult(intent, 11);
    }

    boolean confirmDelete(Order order) {
        new AlertDialog.Builder(this).setMessage(StringRes.deleteOrderConfirm)
                .setPositiveButton(StringRes.confirm, (dialog, which) ->
                        MallApi.getInstance().deleteOrder(order.getId(), AccountManager.getInstance().getId(this), reload()))
                .setNegativeButton(StringRes.cancel, null).show();
        // Returning true consumes the long press whether or not the deletion is confirmed.
        return true;
    }

    /**
     * A fresh callback per call that reloads on success and shows the error otherwise.
     */
    ApiCallbacks.ApiCallback<ResponseBody> reload() {
        return new ApiCallbacks.ApiCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                loadOrders();
            }

            @Override
            public void onFail(Throwable t) {
                MessageUtil.showErrorToast(OrderActivity.this, t);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code counts, since every screen here is started with 11.
        if (resultCode == RESULT_OK) {
            loadOrders();
        }
    }
}
