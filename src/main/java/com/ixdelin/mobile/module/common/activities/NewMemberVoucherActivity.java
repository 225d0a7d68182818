/*
 * Lists the vouchers of a voucher popup in a RecyclerView through VoucherAdapter3. The is_policy
 * flag picks which serialized response the vouchers come from, and only that extra is read.
 */
package com.ixdelin.mobile.module.common.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixdelin.mobile.module.common.R;
import com.ixdelin.mobile.module.common.models.HomeNewPolicyVoucher;
import com.ixdelin.mobile.module.common.models.HomeVoucherResponse;

import app.adapter3.VoucherAdapter3;
import app.search.BaseActivity;

/**
 * The vouchers of a voucher popup ("member_voucher", or "policy_voucher" with "is_policy"), each
 * with its claim.
 */
public class NewMemberVoucherActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.new_member_vouchers_title);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Only the extra chosen by is_policy is cast and read, so the caller must supply that one;
        // for example, is_policy true needs a HomeNewPolicyVoucher under "policy_voucher".
        list.setAdapter(new VoucherAdapter3(getIntent().getBooleanExtra("is_policy", false)
                ? ((HomeNewPolicyVoucher) getIntent().getSerializableExtra("policy_voucher")).getVouchers()
                : ((HomeVoucherResponse) getIntent().getSerializableExtra("member_voucher")).getVouchers()));
        setContentView(list);
    }
}
