package com.ixdelin.mobile.module.business.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.google.gson.Gson;
import com.ixdelin.mobile.module.business.models.DeliveryPoint;
import com.ixdelin.mobile.module.business.models.Gift;
import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.business.models.OrderFee;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.models.ReqOrderFee;
import com.ixdelin.mobile.module.business.utils.CartManager;
import com.ixdelin.mobile.module.common.activities.ChooseAddressActivity;
import com.ixdelin.mobile.module.common.activities.PayActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.api.CommonApiManager;
import com.ixdelin.mobile.module.common.models.Address;
import com.ixdelin.mobile.module.common.models.AddressList;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirms a mall order: the lines ({@code intent_key_product_data_list}, {@code product_data_list}
 * or one {@code intent_key_product_data}, else the same-city shop's ticked cart lines that {@code mall_id}
 * and {@code freight_id} name, with the chosen gifts {@code gift_date}; the address that
 * {@code passed_address_id} names is taken from the address book) grouped by OrderConfirmAdapter, whose fee the server computes; submitting creates one order per group with
 * the address, voucher, gift cards, balance and pick-up chosen for it, and opens the cashier for its
 * bill (the order list for several).
 */
public class OrderConfirmActivity extends AppCompatActivity implements OrderConfirmAdapter.OrderFeeListener {
    TextView shippingText;
    Address address;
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
            // the same-city cart's shop checkout names the shop (mall_id, freight_id): its ticked lines
            for (ProductData line : CartManager.getInstance(this).getProducts()) {
                if (intent.hasExtra("mall_id") && line.isChecked() && line.getPostType() == 2
                        && TextUtils.equals(line.getMallId(), intent.getStringExtra("mall_id"))
                        && TextUtils.equals(line.getFreightId(), intent.getStringExtra("freight_id"))) {
                    products.add(line);
                }
            }
        }
        ArrayList<Gift.GiftProduct> gifts = (ArrayList<Gift.GiftProduct>) intent.getSerializableExtra("gift_date");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        shippingText = new TextView(this);
        shippingText.setText(StringRes.deliver_address_label);
        shippingText.setOnClickListener(v -> startActivityForResult(new Intent(this, ChooseAddressActivity.class), 10));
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
        // the address chosen on the product page, from the member's address book, as if chosen there
        String passedAddressId = intent.getStringExtra("passed_address_id");
        if (!TextUtils.isEmpty(passedAddressId)) {
            CommonApiManager.getInstance().getAddresses(AccountManager.getInstance().getId(this), new ApiCallbacks.ApiCallback<AddressList>() {
                @Override
                public void onSuccess(AddressList result) {
                    for (Address passed : result.getResults()) {
                        if (passedAddressId.equals(passed.getId())) {
                            onActivityResult(10, RESULT_OK, new Intent().putExtra("address", passed));
                        }
                    }
                }

                @Override
                public void onFail(Throwable t) {
                    MessageUtil.showErrorToast(OrderConfirmActivity.this, t);
                }
            });
        }
    }

    /**
     * The fee waits for the address while shipping is on and a group is delivered (neither picked
     * up, express 3 or 7, nor without post, -2); with shipping off every group is picked up. While
     * it waits, Pay now does too and the rows show the modes chosen.
     */
    public boolean checkOrderFeeReady(OrderConfirmAdapter adapter) {
        for (ReqOrderFee fee : adapter.getReqOrderFees()) {
            if (address == null && shippingText.getVisibility() == TextView.VISIBLE && fee.getExpress() != 3 && fee.getExpress() != 7 && fee.getExpress() != -2) {
                submitButton.setEnabled(false);
                adapter.notifyDataSetChanged();
                return false;
            }
        }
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

    /** One order per group of the fee request, with what the screen holds for it; then the cashier. */
    void submit() {
        submitButton.setEnabled(false);
        postOrder(0, new ArrayList<>());
    }

    void postOrder(int group, List<Order> created) {
        if (group == adapter.getReqOrderFees().size()) {
            Order first = created.get(0);
            Intent intent = new Intent(this, created.size() == 1 ? PayActivity.class : OrderActivity.class);
            intent.putExtra("orderId", first.getId());
            intent.putExtra("mall_id", first.getMallId());
            intent.putExtra("bilNum", String.valueOf(first.getBillNum()));
            intent.putExtra("order_price", first.getPayPrice());
            intent.putExtra("index", 5); // to pay
            startActivity(intent);
            finish();
            return;
        }
        // as in the fee request, an express below -1 (nothing to post) goes out as 0
        ReqOrderFee fee = adapter.getReqOrderFees().get(group).clone();
        if (fee.getExpress() < -1) {
            fee.setExpress(0);
        }
        Gson gson = new Gson();
        Order order = gson.fromJson(gson.toJson(fee), Order.class);
        MallApi.getInstance().postOrder(AccountManager.getInstance().getId(this), order, new ApiCallbacks.ApiCallback<Order>() {
            @Override
            public void onSuccess(Order result) {
                created.add(result);
                postOrder(group + 1, created);
            }

            @Override
            public void onFail(Throwable t) {
                // paying again goes on from this group, keeping the orders already created
                submitButton.setOnClickListener(v -> {
                    submitButton.setEnabled(false);
                    postOrder(group, created);
                });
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
        if (requestCode == 10) {
            address = (Address) data.getSerializableExtra("address");
            shippingText.setText(address.getName() + " " + address.getTel() + "\n" + address.getZoneAddress() + address.getDetailAddress());
            adapter.setAddress(address);
            adapter.refreshOrderFee(); // the fee held back for the address (setAddress asks again only after freight templates)
        } else if (requestCode == 20) {
            adapter.setVoucherId2(data.getStringExtra("voucher_id"), data.getIntExtra("product_position", 0));
        } else if (requestCode == 30) {
            adapter.setDeliveryPoint((DeliveryPoint) data.getSerializableExtra("delivery_point"), data.getIntExtra("position", 0));
        }
    }
}
