/*
 * Builds a two-tab pager of balance-record fragments, both made by the same fragment factory with
 * a different view type, and ties the tab strip to the pager.
 */
package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.module.account.R;

import account.fragments.BalanceDetailFragment;
import app.account.adapters.TabPagerAdapter2;

/**
 * The member's balance records: all of them (view type 0) and the spending ones (view type 1).
 */
public class BalanceInOutListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_tabs);
        // Fragments are added in tab order: position 0 gets type 0 and position 1 gets type 1.
        TabPagerAdapter2 adapter = new TabPagerAdapter2(getSupportFragmentManager());
        adapter.addFragment(BalanceDetailFragment.newInstance(0), getString(R.string.account_balance_tab_all));
        adapter.addFragment(BalanceDetailFragment.newInstance(1), getString(R.string.account_balance_tab_spent));
        ViewPager pager = findViewById(R.id.account_pager);
        // The adapter is set before setupWithViewPager below, which builds the tabs from the
        // pager's adapter.
        pager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.account_tabs)).setupWithViewPager(pager);
    }
}
