/*
 * Builds the cart screen in code: a title bar, a tab strip, and a pager that loads two fragments
 * by class name through the fragment factory. The bar holds a title view and an edit view with
 * fixed ids so the second page's fragment can reach them. The bar is hidden at start and is shown
 * only while page 1 is selected. The tabs take their titles from the cart_pages string array,
 * matched by position.
 */
package com.ixdelin.mobile.module.business.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ids.IdRes;

import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.module.business.R;

/**
 * The mall cart opened from the home's and shops' cart buttons, in two pages: the express lines
 * ({@code app.product.detail.CartExpressFragment}) and the same-city lines (post type 2,
 * {@code app.product.detail.CartDeliverFragment}, whose title and edit toggle are this host's).
 */
public class CartActivity extends AppCompatActivity {
    /**
     * Both classes are loaded by name, so renaming or moving either fragment class only fails at
     * runtime. The order must match the cart_pages titles, because both are read by the same
     * position.
     */
    private static final String[] CART_FRAGMENTS = {"app.product.detail.CartExpressFragment", "app.product.detail.CartDeliverFragment"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        TextView title = new TextView(this);
        title.setId(IdRes.toolbarTitle);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView edit = new TextView(this);
        edit.setId(IdRes.editButton);
        bar.addView(edit);
        root.addView(bar);
        TabLayout tabs = new TabLayout(this);
        root.addView(tabs);
        ViewPager pager = new ViewPager(this);
        // A FragmentPagerAdapter tags and restores its pages by the container's view id, so the
        // pager must have one.
        pager.setId(android.R.id.widget_frame);
        root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        String[] titles = getResources().getStringArray(R.array.cart_pages);
        // With this behaviour only the visible page is resumed, while the other page is kept only
        // started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), CART_FRAGMENTS[position]);
            }

            @Override
            public int getCount() {
                return CART_FRAGMENTS.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabs.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position 1 is the same-city page, the only one that uses the title and the edit
                // toggle.
                bar.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }
        });
        // The pager opens on page 0 and does not call onPageSelected for that first page, so the
        // bar must be hidden here by hand.
        bar.setVisibility(View.GONE);
    }
}
