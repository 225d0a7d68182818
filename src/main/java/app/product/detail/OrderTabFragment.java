/*
 * Hosts the order screen: a ViewPager of seven OrderListFragment2 pages, each created with its own
 * tab code, linked to a TabLayout. initialTab starts from the "index" argument and picks the
 * opening page when it is in range. After that, the page and tab listeners keep it on the current
 * position, so applyKeyword can pass a search keyword to the page on screen. When this fragment
 * becomes visible, the change is passed on to each child fragment.
 */
package app.product.detail;

import app.adapter3.TabPagerAdapter;
import app.base3.BaseFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixdelin.mobile.module.business.R;
import com.ixdelin.mobile.module.common.widget.KeyboardHelper;

import java.util.List;

public class OrderTabFragment extends BaseFragment {

    private TabPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * A pager position, not a tab code; the pager and tab listeners keep it current.
     */
    private int initialTab = 0;

    public static OrderTabFragment newInstance(int tab) {
        OrderTabFragment fragment = new OrderTabFragment();
        Bundle args = new Bundle();
        args.putInt("index", tab);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews(View view) {
        Bundle bundle = getArguments();
        // Without the argument the pager opens on position 0.
        if (bundle != null && bundle.containsKey("index")) {
            initialTab = bundle.getInt("index");
        }

        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);

        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(OrderListFragment2.newInstance(11), getString(R.string.order_tab_all));
        pagerAdapter.addFragment(OrderListFragment2.newInstance(12), getString(R.string.order_tab_unpaid));
        pagerAdapter.addFragment(OrderListFragment2.newInstance(13), getString(R.string.order_tab_used));
        pagerAdapter.addFragment(OrderListFragment2.newInstance(14), getString(R.string.order_tab_unused));
        // Position 4 gets code 17 while 15 and 16 follow at positions 5 and 6, so a position
        // cannot be turned into a code by adding 11.
        pagerAdapter.addFragment(OrderListFragment2.newInstance(17), getString(R.string.order_tab_review));
        pagerAdapter.addFragment(OrderListFragment2.newInstance(15), getString(R.string.order_tab_complete));
        pagerAdapter.addFragment(OrderListFragment2.newInstance(16), getString(R.string.order_tab_refund));
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                // Both this and onTabSelected write the same field, so either path of changing
                // page keeps it in step.
                initialTab = i;
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                initialTab = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });

        // An index outside the seven pages leaves the pager on its first page.
        if (initialTab >= 0 && initialTab < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(initialTab);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.om_fragment_order_tab, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onVisibilityChange(boolean visible) {
        super.onVisibilityChange(visible);
        if (visible) {
            // Each child is cast to BaseFragment; every page added above is an OrderListFragment2.
            List<Fragment> fragments = getChildFragmentManager().getFragments();
            if (fragments != null && !fragments.isEmpty()) {
                for (Fragment fragment : fragments) {
                    ((BaseFragment) fragment).onVisibilityChange(visible);
                }
            }
        }
    }

    public void applyKeyword(View view,String keyword) {
        // Looks up the page at initialTab in the adapter's list and skips everything, including
        // hiding the keyboard, when that position does not exist.
        List<Fragment> fragments = pagerAdapter.getFragments();
        if (fragments.size()> initialTab) {
            OrderListFragment2 fragment = (OrderListFragment2) fragments.get(initialTab);
            fragment.setKeyword(keyword);
            if (view!=null){
                KeyboardHelper.hide(view);
            }
        }
    }
}
