package com.ixdelin.mobile.module.business.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter3.OrderConfirmAdapter;
import app.api3.MallApi;
import app.ids.StringRes;
import app.util.AccountManager;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import com.ixdelin.mobile.module.business.models.DeliveryPoint;
import com.ixdelin.mobile.module.business.models.Gift;
import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.business.models.OrderFee;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.common.activities.PayActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirms a mall order: the lines ({@code intent_key_product_data_list}, {@code product_data_list}
 * or one {@code intent_key_product_data}, with the chosen gifts {@code gift_date}) grouped by
 * OrderConfirmAdapter, whose fee the server computes; submitting creates the order and opens the
 * cashier for its bill.
 */
public class OrderConfirmActivity extends AppCompatActivity implements OrderConfirmAdapter.OrderFeeListener {
    TextView shippingText;
    TextView totalText;
    Button submitButton;
    ArrayList<ProductData> products;
    OrderConfirmAdapter adapter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AccountManager.getInstance().needLogin(this)) {
            LoginNavigator.goToLogin(this);
            finish();
            return;
        }
        Intent intent = getIntent();
        products = (ArrayList<ProductData>) intent.getSerializableExtra("intent_key_product_data_list");
        if (products == null) {
            products = (ArrayList<ProductData>) intent.getSerializableExtra("product_data_list");
        }
        if (products == null) {
            products = new ArrayList<>();
            if (intent.hasExtra("intent_key_product_data")) {
                products.add((ProductData) intent.getSerializableExtra("intent_key_product_data"));
            }
        }
        ArrayList<Gift.GiftProduct> gifts = (ArrayList<Gift.GiftProduct>) intent.getSerializableExtra("gift_date");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        shippingText = new TextView(this);
        shippingText.setText(StringRes.deliver_address_label);
        root.addView(shippingText);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        root.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        totalText = new TextView(this);
        root.addView(totalText);
        submitButton = new Button(this);
        submitButton.setText(StringRes.pay_now);
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(v -> submit());
        root.addView(submitButton);
        setContentView(root);

        adapter = new OrderConfirmAdapter(this, products, gifts);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    /** The fee may always be asked for: groups without an address are priced with zone 0. */
    public boolean checkOrderFeeReady(OrderConfirmAdapter adapter) {
        return true;
    }

    /** Shipping off means every group is picked up, so no delivery address is needed. */
    public void updateShippingState(boolean shipping) {
        shippingText.setVisibility(shipping ? TextView.VISIBLE : TextView.GONE);
    }

    @Override
    public void onFeeUpdated(OrderFee result) {
        long total = 0;
        for (OrderFee.ItemsResult itemsResult : result.getItemsResult()) {
            total += itemsResult.getRealPrice();
        }
        totalText.setText(PriceSpanUtils.fenToYuanDecimal(total).toPlainString());
        submitButton.setEnabled(true);
    }

    @Override
    public void onError(String message) {
        MessageUtil.showToastText(this, message);
    }

    void submit() {
        List<Item> items = new ArrayList<>();
        for (ProductData product : products) {
            Item item = new Item();
            item.setMallId(product.getMallId());
            item.setProductId(Long.parseLong(product.getId()));
            item.setTitle(product.getTitle());
            item.setPrice(product.getPrice());
            item.setCount(product.getCount());
            items.add(item);
        }
        Order order = new Order();
        order.setMallId(products.get(0).getMallId());
        order.setItems(items);
        submitButton.setEnabled(false);
        MallApi.getInstance().postOrder(AccountManager.getInstance().getId(this), order, new ApiCallbacks.ApiCallback<Order>() {
            @Override
            public void onSuccess(Order created) {
                Intent intent = new Intent(OrderConfirmActivity.this, PayActivity.class);
                intent.putExtra("orderId", created.getId());
                intent.putExtra("mall_id", created.getMallId());
                intent.putExtra("bilNum", String.valueOf(created.getBillNum()));
                intent.putExtra("order_price", created.getPayPrice());
                startActivity(intent);
                finish();
            }

            @Override
            public void onFail(Throwable t) {
                submitButton.setEnabled(true);
                MessageUtil.showErrorToast(OrderConfirmActivity.this, t);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 20) {
            adapter.setVoucherId2(data.getStringExtra("voucher_id"), data.getIntExtra("product_position", 0));
        } else if (requestCode == 30) {
            adapter.setDeliveryPoint((DeliveryPoint) data.getSerializableExtra("delivery_point"), data.getIntExtra("position", 0));
        }
    }
}
