/*
 * Pages a set of fragments with matching tab titles: addFragment appends to two parallel lists
 * together, so index i in each list always belongs to the same page, and getCount follows the
 * fragment list.
 */
package app.adapter3;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter2 extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter2(FragmentManager fm) {
        super(fm);
    }

    /**
     * The count comes from the list, so pages added after the adapter is attached need a
     * notifyDataSetChanged call.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
