/*
 * Serves fragments to a ViewPager from two parallel lists, fragments and tab titles. addFragment
 * keeps both lists the same length, so getPageTitle matches getItem at each position. addFragment
 * returns the adapter so calls can be chained.
 */
package app.adapter2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    //fragment列表
    private List<Fragment> fragments = new ArrayList<>();
    //tab名的列表
    private List<String> titles = new ArrayList<>();

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public TabFragmentAdapter addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
        return this;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
