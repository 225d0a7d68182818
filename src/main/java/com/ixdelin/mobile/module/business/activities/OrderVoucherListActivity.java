package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;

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

/**
 * The vouchers a shop group ({@code mall_id}, its lines {@code products}) may pay with.
 */
public class OrderVoucherListActivity extends AppCompatActivity {
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        ArrayList<ReqOrderFee.Item> products = getIntent().getParcelableArrayListExtra("products");
        MallApi.getInstance().loadVoucherListForPay(products, getIntent().getStringExtra("mall_id"), 0, 20, "",
                new ApiCallbacks.ApiCallback<MaxResponse<MemberVoucher>>() {
                    @Override
                    public void onSuccess(MaxResponse<MemberVoucher> result) {
                        recyclerView.setAdapter(new VoucherAdapter(OrderVoucherListActivity.this, result.getResults()));
                    }

                    @Override
                    public void onFail(Throwable t) {
                        MessageUtil.showErrorToast(OrderVoucherListActivity.this, t);
                    }
                });
    }
}
