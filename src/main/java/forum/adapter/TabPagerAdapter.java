/*
 * Supplies the caller's fragments to a ViewPager through the given FragmentManager, one page per
 * list entry.
 */
package forum.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import forum.res.StringRes;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private Context context;
    private ArrayList<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, Context context,
                           ArrayList<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only the first three positions have string-resource titles. Any further page gets an
        // empty title, while the page count still follows the fragment list's size.
        switch (position) {
            case 0:
                return context.getString(StringRes.tab_title_first);
            case 1:
                return context.getString(StringRes.tab_title_second);
            case 2:
                return context.getString(StringRes.tab_title_third);
            default:
                return "";
        }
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
