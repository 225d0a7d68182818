package com.ixdelin.mobile.module.account.adapters;

import com.ixdelin.mobile.module.business.adapters.shop.MemberByMallBalanceDetailAdapter;

import java.util.ArrayList;

/**
 * The member's balance records (income, spending, withdrawals), one row each, drawn as the shop
 * balance rows are.
 */
public class WithdrawalAdapter extends MemberByMallBalanceDetailAdapter {
    public WithdrawalAdapter(int layoutResId) {
        super(layoutResId, new ArrayList<>());
    }
}
