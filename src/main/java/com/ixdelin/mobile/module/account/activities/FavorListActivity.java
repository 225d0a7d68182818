package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.module.account.R;

import account.fragments.FavorListFragment;
import app.account.adapters.TabPagerAdapter2;
import app.product.detail.BusinessShopFragment;

/**
 * My favourites, behind {@code <scheme>://module.account.favor}: favourite products (favor type 1)
 * and reservation items (type 0), or with "is_bbc" the shops' ones (types 4 and 3); then the
 * favourite shops and, with the feed on, the favourite feed posts.
 */
public class FavorListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_tabs);
        boolean bbc = getIntent().getBooleanExtra("is_bbc", false);
        TabPagerAdapter2 adapter = new TabPagerAdapter2(getSupportFragmentManager());
        adapter.addFragment(FavorListFragment.newInstance(bbc ? 4 : 1), getString(R.string.account_favor_tab_products));
        adapter.addFragment(FavorListFragment.newInstance(bbc ? 3 : 0), getString(R.string.account_favor_tab_reservations));
        adapter.addFragment(new BusinessShopFragment(), getString(R.string.account_favor_tab_shops));
        if (getResources().getInteger(R.integer.module_sequence_feed) < 1001) {
            // the feed's posts the member marked as favourite
            adapter.addFragment(new app.feed2.PostListFragment(), getString(R.string.feed_favor_tab_posts));
        }
        ViewPager pager = findViewById(R.id.account_pager);
        pager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.account_tabs)).setupWithViewPager(pager);
    }
}
