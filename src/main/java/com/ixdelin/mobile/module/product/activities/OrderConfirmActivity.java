/*
 * Confirms a checkout of cart lines. OrderConfirmAdapter groups the lines by freight template and
 * keeps one fee request per group. It reports each fee change through onOrderFeeChanged, which
 * updates the total and decides whether Pay now is enabled. Address, voucher and pick-up choices
 * come back as activity results and are forwarded to the adapter. Submitting posts one order per
 * group, each post started from the previous one's success. The next index and the first created
 * order are kept in fields, so a retry after a failure resumes at the failed group and still pays
 * the first order. After the last group, PayActivity opens for the first order and this screen
 * finishes.
 */
package com.ixdelin.mobile.module.product.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OrderConfirmAdapter;
import app.api.ProductApiClient;
import app.ids.StringRes;
import app.util.AccountManager;
import app.util.LoginNavigator;
import app.util.MessageUtil;
import app.util.PriceSpanUtils;

import com.google.gson.Gson;

import com.ixdelin.mobile.module.business.models.DeliveryPoint;
import com.ixdelin.mobile.module.business.models.Order;
import com.ixdelin.mobile.module.business.models.OrderFee;
import com.ixdelin.mobile.module.business.models.ProductData;
import com.ixdelin.mobile.module.business.models.ReqOrderFee;
import com.ixdelin.mobile.module.common.activities.ChooseAddressActivity;
import com.ixdelin.mobile.module.common.activities.PayActivity;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.Address;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirms an order of the one-merchant shop: the cart's checked lines
 * ({@code intent_key_product_data_list}) grouped by freight template in OrderConfirmAdapter, whose
 * fee the server computes for the address chosen in the address book; submitting creates one order per group (its fee request) and opens the cashier for the first.
 */
public class OrderConfirmActivity extends AppCompatActivity implements OrderConfirmAdapter.OrderFeeListener {
    TextView shippingText;
    /**
     * Null until the address book returns one. addressReady reads it to decide whether Pay now can
     * be enabled.
     */
    Address address;
    TextView totalText;
    Button submitButton;
    ArrayList<ProductData> products;
    OrderConfirmAdapter adapter;
    /**
     * The index of the next group to post. It advances only on success, so a failure leaves it at
     * the failed group.
     */
    int nextGroup;
    /**
     * The first order the server created, which PayActivity gets. It stays null until the first
     * post succeeds.
     */
    Order firstOrder;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AccountManager.getInstance().needLogin(this)) {
            LoginNavigator.goToLogin(this);
            finish();
            return;
        }
        products = (ArrayList<ProductData>) getIntent().getSerializableExtra("intent_key_product_data_list");

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        shippingText = new TextView(this);
        shippingText.setText(StringRes.deliver_address_label);
        // The address book answers under request code 10, which onActivityResult handles.
        shippingText.setOnClickListener(v -> startActivityForResult(new Intent(this, ChooseAddressActivity.class), 10));
        root.addView(shippingText);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        root.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        totalText = new TextView(this);
        root.addView(totalText);
        submitButton = new Button(this);
        submitButton.setText(StringRes.pay_now);
        // Stays disabled until the first fee arrives and addressReady passes.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(v -> submit());
        root.addView(submitButton);
        setContentView(root);

        adapter = new OrderConfirmAdapter(this, products);
        adapter.setOrderFeeListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onOrderFeeChanged(OrderFee orderFee) {
        // The total is the sum of each result's realPrice in fen, kept in a long. For example,
        // 1250 + 800 = 2050 fen, which is shown as 20.5 yuan; toPlainString keeps the text out of
        // exponent notation.
        long total = 0;
        for (OrderFee.ItemsResult itemsResult : orderFee.getItemsResult()) {
            total += itemsResult.getRealPrice();
        }
        totalText.setText(PriceSpanUtils.fenToYuanDecimal(total).toPlainString());
        submitButton.setEnabled(addressReady());
    }

    /** Pay now waits for the address while a group is posted (not -2, nothing in it to post). */
    boolean addressReady() {
        for (ReqOrderFee fee : adapter.getFeeRequests()) {
            // A group with express -2 has nothing to post, so only groups with any other value
            // need an address. With groups of -2 and 0 and no address, this returns false because
            // of the second group.
            if (address == null && fee.getExpress() != -2) {
                return false;
            }
        }
        return true;
    }

    void submit() {
        // Disabled so that a second tap cannot start another chain while this one runs.
        submitButton.setEnabled(false);
        // Passing the stored fields, not 0 and null, lets a retry continue where the last attempt
        // failed.
        postOrder(nextGroup, firstOrder);
    }

    /** One order per freight group, made of its fee request (voucher, switches, pick-up); then the cashier for the first. */
    void postOrder(int group, Order first) {
        // Reaching the group count means every group was posted, so the cashier opens for the
        // first order.
        if (group == adapter.getFeeRequests().size()) {
            Intent intent = new Intent(OrderConfirmActivity.this, PayActivity.class);
            intent.putExtra("orderId", first.getId());
            intent.putExtra("bilNum", String.valueOf(first.getBillNum()));
            intent.putExtra("order_price", first.getPayPrice());
            startActivity(intent);
            finish();
            return;
        }
        // as in the fee request, an express below -1 (nothing to post) goes out as 0
        ReqOrderFee fee = adapter.getFeeRequests().get(group).clone();
        if (fee.getExpress() < -1) {
            fee.setExpress(0);
        }
        Gson gson = new Gson();
        // The JSON round trip copies the fields whose names match into an Order; fee fields that
        // Order lacks are dropped.
        Order order = gson.fromJson(gson.toJson(fee), Order.class);
        ProductApiClient.getInstance().postOrder(AccountManager.getInstance().getId(this), order, new ApiCallbacks.ApiCallback<Order>() {
            @Override
            public void onSuccess(Order created) {
                nextGroup = group + 1;
                // The first created order is kept across the chain, so the cashier always gets the
                // order of group 0.
                firstOrder = first == null ? created : first;
                postOrder(nextGroup, firstOrder);
            }

            @Override
            public void onFail(Throwable t) {
                // Re-enabled for a retry. nextGroup and firstOrder keep the progress, so groups
                // that were already posted are not posted again.
                submitButton.setEnabled(true);
                MessageUtil.showErrorToast(OrderConfirmActivity.this, t);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == 10) {
            address = (Address) data.getSerializableExtra("address");
            shippingText.setText(address.getName() + " " + address.getTel() + "\n" + address.getZoneAddress() + address.getDetailAddress());
            adapter.setAddress(address);
            // Asks for the fee right away, so the total and the address check reflect the new
            // address.
            adapter.updateOrderFee(); // the fee for the address (setAddress asks again only after freight templates)
        } else if (requestCode == 20) {
            // The voucher answer carries the id and the product row it applies to; the row
            // defaults to 0.
            adapter.setVoucher(data.getStringExtra("voucher_id"), data.getIntExtra("product_position", 0));
        } else if (requestCode == 30) {
            // The position comes back unchanged from DeliveryPointActivity, so the point goes to
            // the group that asked for it.
            adapter.setDeliveryPoint((DeliveryPoint) data.getSerializableExtra("delivery_point"), data.getIntExtra("position", 0));
        }
    }
}
