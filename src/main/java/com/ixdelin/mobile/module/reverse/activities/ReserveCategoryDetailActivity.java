package com.ixdelin.mobile.module.reverse.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.activity.ReserveBaseActivity;
import app.reserve.ReserveItemListFragment;
import app.reserve.ReserveSortFragment;
import reserve.ReserveListFragment;

/**
 * The reserve items of a category. A home area or boutique ({@code boutique_id}, with
 * {@code reserve_second_category_from_bbc_home_type}) lists its items; a shop's category
 * ({@code is_bbc_reserve_category}, route {@code module.reverse.shop.category}) lists that shop's;
 * a category {@code id} gets the sort bar over its items.
 */
public class ReserveCategoryDetailActivity extends ReserveBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(intent.getStringExtra("boutique_id"))) {
            args.putString("boutique_id", intent.getStringExtra("boutique_id"));
            args.putInt("bbc_home_module", intent.getIntExtra("reserve_second_category_from_bbc_home_type", 0));
            showFragment(savedInstanceState, withArgs(new ReserveItemListFragment(), args));
        } else if (intent.getBooleanExtra("is_bbc_reserve_category", false)) {
            showFragment(savedInstanceState, ReserveListFragment.newInstance(intent.getStringExtra("id"), intent.getStringExtra("mall_id"),
                    true, intent.getIntExtra("management_id", 0), intent.getIntExtra("label_id", 0)));
        } else {
            args.putString("category", intent.getStringExtra("id"));
            args.putBoolean("bbc_module", !TextUtils.isEmpty(intent.getStringExtra("mall_id")) || !TextUtils.isEmpty(intent.getStringExtra("mallId")));
            showFragment(savedInstanceState, withArgs(new ReserveSortFragment(), args));
        }
    }
}
