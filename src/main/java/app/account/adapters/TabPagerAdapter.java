/*
 * Supplies a fixed set of four merchant settlement step fragments, steps 1 to 4, to a ViewPager.
 */
package app.account.adapters;

import account.fragments.MerchantSettledStepFragment;
import app.base3.BaseFragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    /**
     * The fragments are created in the constructor, and getItem returns these same instances, so
     * the page count is always 4.
     */
    private List<BaseFragment> tabs = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);

        tabs.add(MerchantSettledStepFragment.newInstance(1));
        tabs.add(MerchantSettledStepFragment.newInstance(2));
        tabs.add(MerchantSettledStepFragment.newInstance(3));
        tabs.add(MerchantSettledStepFragment.newInstance(4));
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        return tabs.get(position);
    }
}
