/*
 * Supplies fragments and tab titles to a pager from two parallel lists that only addFragment
 * fills. Position i returns fragment i and title i.
 */
package app.account.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter2 extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter2(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both lists grow together, so their indices stay aligned. Pages added after the pager is
     * attached need notifyDataSetChanged before they appear.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
