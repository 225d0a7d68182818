/*
 * Builds a vertical layout in code, a text line above a list, then asks ProductApiClient for one
 * order by the id AccountManager returns and the order id from the "id" extra. Both views stay
 * empty until the callback runs. On success the text gets the bill number and pay price, and the
 * list gets an OrderItemAdapter over the order's items. On failure only an error toast shows and
 * both views stay empty.
 */
package com.ixdelin.mobile.module.product.activities;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OrderItemAdapter;
import app.api.ProductApiClient;
import app.ids.StringRes;
import app.util.AccountManager;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;

/**
 * One order of the one-merchant shop ({@code id}), read through ProductApiClient: its bill and
 * its lines.
 */
public class OrderDetailActivity extends AppCompatActivity {
    TextView billText;
    RecyclerView itemsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        billText = new TextView(this);
        root.addView(billText);
        itemsView = new RecyclerView(this);
        itemsView.setLayoutManager(new LinearLayoutManager(this));
        root.addView(itemsView);
        setContentView(root);
        // The request starts in onCreate, so each recreation of the activity, such as a rotation,
        // loads the order again. The views are built first because the callback writes into them.
        ProductApiClient.getInstance().getOrder(AccountManager.getInstance().getId(this), getIntent().getStringExtra("id"),
                new ApiCallbacks.ApiCallback<Order>() {
                    @Override
                    public void onSuccess(Order order) {
                        // The bill number passes through String.valueOf before formatting, so the
                        // format always receives text whatever numeric type getBillNum returns.
                        // The price comes after two spaces.
                        billText.setText(getString(StringRes.billNumFormat, String.valueOf(order.getBillNum()))
                                + "  " + PriceSpanUtils.fenToYuanDecimal(order.getPayPrice()));
                        itemsView.setAdapter(new OrderItemAdapter(OrderDetailActivity.this, order, order.getItems()));
                    }

                    @Override
                    public void onFail(Throwable t) {
                        MessageUtil.showErrorToast(OrderDetailActivity.this, t);
                    }
                });
    }
}
