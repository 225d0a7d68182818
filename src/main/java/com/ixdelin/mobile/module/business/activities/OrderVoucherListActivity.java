/*
 * Lists the vouchers usable for paying a group of order lines. onCreate asks the server for them
 * with the lines and shop id from the intent, and fills the list when they arrive. Row taps are
 * wired through an attach listener rather than the adapter. A tap returns the voucher id together
 * with the caller's product_position, so the caller knows which group to apply it to.
 */
package com.ixdelin.mobile.module.business.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter3.VoucherAdapter;
import app.api3.MallApi;
import app.util.MessageUtil;

import com.ixdelin.mobile.module.business.models.ReqOrderFee;
import com.ixdelin.mobile.module.common.api.ApiCallbacks;
import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.common.models.MemberVoucher;

import java.util.ArrayList;
import java.util.List;

/**
 * The vouchers a shop group ({@code mall_id}, its lines {@code products}) may pay with; the tapped
 * one goes back as {@code voucher_id} with the group's {@code product_position}.
 */
public class OrderVoucherListActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Set only in onSuccess, at the same moment the adapter is set, so rows and their taps exist
     * only once it holds data.
     */
    List<MemberVoucher> vouchers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Each row gets its listener whenever it attaches, and a re-attached row simply
                // has it replaced. The tapped row's adapter position indexes vouchers: for
                // example, the third row gives vouchers.get(2).
                view.setOnClickListener(v -> {
                    // product_position defaults to 0 when the caller passed none.
                    setResult(RESULT_OK, new Intent().putExtra("product_position", getIntent().getIntExtra("product_position", 0))
                            .putExtra("voucher_id", vouchers.get(recyclerView.getChildAdapterPosition(v)).getVoucherId()));
                    finish();
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        ArrayList<ReqOrderFee.Item> products = getIntent().getParcelableArrayListExtra("products");
        // Only one page is requested (skip 0, limit 20, empty last argument), and no further pages
        // are loaded.
        MallApi.getInstance().loadVoucherListForPay(products, getIntent().getStringExtra("mall_id"), 0, 20, "",
                new ApiCallbacks.ApiCallback<MaxResponse<MemberVoucher>>() {
                    @Override
                    public void onSuccess(MaxResponse<MemberVoucher> result) {
                        vouchers = result.getResults();
                        recyclerView.setAdapter(new VoucherAdapter(OrderVoucherListActivity.this, vouchers));
                    }

                    @Override
                    public void onFail(Throwable t) {
                        MessageUtil.showErrorToast(OrderVoucherListActivity.this, t);
                    }
                });
    }
}
