/*
 * Supplies fragments and optional tab titles to a ViewPager from two lists that the add and insert
 * methods keep the same length. Either list may be null until it is first used, and getCount and
 * getPageTitle treat a null list as empty or untitled.
 */
package app.adapter2;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * fragments and titles are index-aligned. getPageTitle reads titles at the same position getItem reads fragments,
 * so when titles is set it needs an entry for every fragment.
 */
public class FragmentTabAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private  List<Fragment> fragments;
    private List<String> titles;

    /**
     * Leaves both lists null, so getCount reports 0 until addFragment or insertFragment creates
     * them.
     */
    public FragmentTabAdapter(androidx.fragment.app.FragmentManager fm) {
        super(fm);
    }

    public void addFragment (Fragment fragment, String title) {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        // Titles are created lazily and back-filled with empty strings for fragments already
        // present; for example, an adapter built with two fragments and no titles gets ["", ""]
        // here before the new title lands at index 2.
        if (titles == null) {
            titles = new ArrayList<>();
            for (int i = 0; i < fragments.size(); i++) {
                titles.add("");
            }
        }
        fragments.add(fragment);
        titles.add(title);
    }

    public void insertFragment (Fragment fragment, String title, int index) {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        if (titles == null) {
            titles = new ArrayList<>();
            for (int i = 0; i < fragments.size(); i++) {
                titles.add("");
            }
        }
        // The index must lie between 0 and the current size, and using the same index in both
        // lists keeps each title aligned with its fragment.
        fragments.add(index, fragment);
        titles.add(index, title);
    }

    public FragmentTabAdapter(androidx.fragment.app.FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public FragmentTabAdapter(androidx.fragment.app.FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? "" : titles.get(position);
    }
}
