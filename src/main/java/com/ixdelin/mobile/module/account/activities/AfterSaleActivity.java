package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.module.account.R;

import account.fragments.AfterSaleOrderFragment;
import account.fragments.SaleServiceProgressFragment;
import app.account.adapters.TabPagerAdapter2;

/**
 * After-sale screen: the orders that can take a return, refund or exchange, and the requests being
 * handled or completed. The static flags tell the shared API calls which order system (multi-shop
 * BBC, supply chain) the screen serves.
 */
public class AfterSaleActivity extends AppCompatActivity {

    public static boolean isBBC;

    public static boolean supplyChainOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isBBC = getIntent().getBooleanExtra("is_bbc", false);
        setContentView(R.layout.account_activity_tabs);
        TabPagerAdapter2 adapter = new TabPagerAdapter2(getSupportFragmentManager());
        adapter.addFragment(AfterSaleOrderFragment.newInstance(""), getString(R.string.account_after_sale_tab_apply));
        // progress type 2 (states 2 and 3) is under way, type 1 (states 1 and 4) is completed, as the rows show them
        adapter.addFragment(SaleServiceProgressFragment.newInstance(2), getString(R.string.account_after_sale_tab_handling));
        adapter.addFragment(SaleServiceProgressFragment.newInstance(1), getString(R.string.account_after_sale_tab_done));
        ViewPager pager = findViewById(R.id.account_pager);
        pager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.account_tabs)).setupWithViewPager(pager);
    }
}
