/*
 * Lists the vouchers the server offers for the lines in the "products" extra and returns the one
 * left checked. onCreate requests the first 20 vouchers for those lines. When they arrive, it
 * checks the one whose id matches the incoming "voucher_id", then gives the same list to
 * VoucherAdapter2. finish() reads the checked flags back from that list, so whatever the adapter
 * sets on those objects is what the caller receives.
 */
package com.ixdelin.mobile.module.product.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.VoucherAdapter2;
import app.api.ProductApiClient;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.business.models.ReqOrderFee;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.MemberVoucher;

import java.util.ArrayList;
import java.util.List;

/**
 * The vouchers that an order group's lines ({@code products}) of the one-merchant shop may pay
 * with. On leaving, the checked one goes back as {@code voucher_id} with the group's
 * {@code product_position} (empty when none is checked).
 */
public class OrderVoucherListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    List<MemberVoucher> vouchers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        ArrayList<ReqOrderFee.Item> products = getIntent().getParcelableArrayListExtra("products");
        ProductApiClient.getInstance().getVoucherListForPay(products, 0, 20, "",
                new ApiCallbacks.ApiCallback<MaxResponse<MemberVoucher>>() {
                    @Override
                    public void onSuccess(MaxResponse<MemberVoucher> result) {
                        vouchers = result.getResults();
                        // A voucher with a null id is never pre-checked, even when no voucher_id
                        // was passed in; with no match, nothing starts checked.
                        String selected = getIntent().getStringExtra("voucher_id");
                        for (MemberVoucher voucher : vouchers) {
                            voucher.setChecked(voucher.getVoucherId() != null && voucher.getVoucherId().equals(selected));
                        }
                        recyclerView.setAdapter(new VoucherAdapter2(OrderVoucherListActivity.this, vouchers));
                    }

                    @Override
                    public void onFail(Throwable t) {
                        MessageUtil.showErrorToast(OrderVoucherListActivity.this, t);
                    }
                });
    }

    @Override
    public void finish() {
        // Before the list has loaded, or after the request failed, no result is set, so the caller
        // gets the platform's default cancel result rather than an empty id.
        if (vouchers != null) {
            String voucherId = "";
            for (MemberVoucher voucher : vouchers) {
                // If several vouchers are checked, the last one in list order wins; with the
                // second and fourth checked, the fourth's id is returned.
                if (voucher.isChecked()) {
                    voucherId = voucher.getVoucherId();
                }
            }
            Intent data = new Intent();
            data.putExtra("voucher_id", voucherId);
            data.putExtra("product_position", getIntent().getIntExtra("product_position", 0));
            setResult(RESULT_OK, data);
        }
        super.finish();
    }
}
