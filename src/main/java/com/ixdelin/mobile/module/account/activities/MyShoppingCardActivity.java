/*
 * Builds one ShoppingCardFragment per card type, giving each its tab index and type, in a pager
 * linked to the tab strip. TYPES and TITLES are parallel arrays, so index i sets both the
 * fragment's type and its tab's title format. updateTabCount rewrites one tab's title with a
 * count; every title starts with a count of 0.
 */
package com.ixdelin.mobile.module.account.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.module.account.R;

import account.fragments.ShoppingCardFragment;
import app.account.adapters.TabPagerAdapter2;

/**
 * My shopping cards in three tabs: usable (card type 1), used (4) and expired (5). Each tab's
 * fragment reports its card count, shown in the tab title.
 */
public class MyShoppingCardActivity extends AppCompatActivity {

    /**
     * Parallel to TITLES: position 0 is type 1, position 1 is type 4, position 2 is type 5.
     */
    private static final int[] TYPES = {1, 4, 5};
    private static final int[] TITLES = {R.string.account_card_tab_usable, R.string.account_card_tab_used, R.string.account_card_tab_expired};

    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_activity_tabs);
        TabPagerAdapter2 adapter = new TabPagerAdapter2(getSupportFragmentManager());
        for (int i = 0; i < TYPES.length; i++) {
            // Each title is a format string that takes the count, filled with 0 until a count is
            // reported.
            adapter.addFragment(ShoppingCardFragment.newInstance(i, TYPES[i]), getString(TITLES[i], 0));
        }
        ViewPager pager = findViewById(R.id.account_pager);
        // Keeps all three fragments alive, so each one can report its count before its tab is
        // opened.
        pager.setOffscreenPageLimit(TYPES.length);
        pager.setAdapter(adapter);
        tabLayout = findViewById(R.id.account_tabs);
        tabLayout.setupWithViewPager(pager);
    }

    public void updateTabCount(int index, int count) {
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        // getTabAt returns null when no tab exists at that index; the update is then skipped.
        if (tab != null) {
            tab.setText(getString(TITLES[index], count));
        }
    }
}
