/*
 * Shows one mall order. onCreate builds the view tree in code and calls loadOrder, whose callback
 * hands the fetched order to showOrder; showOrder fills the bill line, the tracking text, the line
 * list and, for a split order, the package list. The loaded order is kept in a field that
 * openExpress and onActivityResult read later, so both depend on a load having succeeded first. A
 * remark saved on another screen comes back through onActivityResult and is written into the
 * matching lines of that same order before the list redraws.
 */
package com.ixdelin.mobile.module.business.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter3.OrderItemsAdapter;
import app.adapter3.OrderSplitAdapter;
import app.api3.MallApi;
import app.ids.StringRes;
import app.product.adapter.OrderExpress;
import app.util.AccountManager;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.common.activities.ExpressWebActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Item;

/**
 * One mall order ({@code id}; a community order when {@code intent_order_community}, its lines'
 * remarks written when {@code check_by_leader}): its bill,
 * its lines, and its shipment (the packages of a split order, else the order's own tracking).
 */
public class OrderDetailActivity extends AppCompatActivity {
    TextView billText;
    TextView expressText;
    Button expressButton;
    RecyclerView itemsView;
    RecyclerView packagesView;
    /**
     * Null until showOrder runs; the logistics button and the remark result both read it.
     */
    Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        billText = new TextView(this);
        root.addView(billText);
        expressText = new TextView(this);
        root.addView(expressText);
        expressButton = new Button(this);
        expressButton.setText(StringRes.view_logistics);
        // The button can be tapped before the load finishes, which is why openExpress checks for a
        // null order.
        expressButton.setOnClickListener(v -> openExpress());
        root.addView(expressButton);
        itemsView = new RecyclerView(this);
        itemsView.setLayoutManager(new LinearLayoutManager(this));
        root.addView(itemsView);
        packagesView = new RecyclerView(this);
        packagesView.setLayoutManager(new LinearLayoutManager(this));
        root.addView(packagesView);
        setContentView(root);
        // Only onCreate calls loadOrder, so the order is fetched once per creation.
        loadOrder();
    }

    void loadOrder() {
        String id = getIntent().getStringExtra("id");
        String userId = AccountManager.getInstance().getId(this);
        ApiCallbacks.ApiCallback<Order> callback = new ApiCallbacks.ApiCallback<Order>() {
            @Override
            public void onSuccess(Order result) {
                showOrder(result);
            }

            @Override
            public void onFail(Throwable t) {
                MessageUtil.showErrorToast(OrderDetailActivity.this, t);
            }
        };
        // Both endpoints take the same id and user id and report to the same callback, so only the
        // source differs.
        if (getIntent().getBooleanExtra("intent_order_community", false)) {
            MallApi.getInstance().loadCommunityOrder(id, userId, callback);
        } else {
            MallApi.getInstance().loadOrder(id, userId, callback);
        }
    }

    void showOrder(Order result) {
        order = result;
        billText.setText(getString(StringRes.billNumFormat, String.valueOf(order.getBillNum()))
                + "  " + PriceSpanUtils.fenToYuanDecimal(order.getPayPrice()));
        expressText.setText(OrderExpress.expressInfo(order));
        // A split order needs type 1 and a package list; with type 1 but a null list it is shown
        // as a single shipment.
        boolean split = order.getOrderSplitType() == 1 && order.getMemberOrderSplitLogisticsList() != null;
        // For a split order the single tracking button is hidden, since each package is listed
        // below with its own logistics.
        expressButton.setVisibility(OrderExpress.hasExpress(order) && !split ? TextView.VISIBLE : TextView.GONE);
        OrderItemsAdapter itemsAdapter = new OrderItemsAdapter(this, order);
        // Remarks are enabled only when the screen was opened with check_by_leader set to true.
        if (getIntent().getBooleanExtra("check_by_leader", false)) {
            itemsAdapter.enableRemarks();
        }
        itemsView.setAdapter(itemsAdapter);
        if (split) {
            packagesView.setAdapter(new OrderSplitAdapter(order.getMemberOrderSplitLogisticsList(), order.getId()));
        }
    }

    /**
     * Sends the order's own express number and company code; the button that triggers it is
     * visible only for orders that are not split.
     */
    void openExpress() {
        if (order == null) {
            return;
        }
        Intent intent = new Intent(this, ExpressWebActivity.class);
        intent.putExtra("id", order.getExpressNum());
        intent.putExtra("type", order.getExpressCompanyCode());
        intent.putExtra("is_mall", true);
        intent.putExtra("order_id", order.getId());
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8: a line's remark was saved (OrderItemsAdapter)
        if (requestCode == 8 && resultCode == RESULT_OK) {
            Item item = (Item) data.getSerializableExtra("intent_key_product_item");
            // Every line whose id equals the returned one gets the new remark, and the whole list
            // is redrawn rather than one row.
            for (Item line : order.getItems()) {
                if (line.getId().equals(item.getId())) {
                    line.setRemark(item.getRemark());
                }
            }
            itemsView.getAdapter().notifyDataSetChanged();
        }
    }
}
