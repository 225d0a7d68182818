package app.adapter3;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The pages of the chain-store screens (product types, store tabs). The pages may be replaced while
 * shown (setFragments, reset): a page no longer in the list is dropped on each change, a kept one
 * stays where it is (a title change keeps every page and its own child pages).
 */
public class ShopPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;

    public ShopPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null);
    }

    public ShopPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    /** Redraws after the page list was emptied or changed in place. */
    public void reset() {
        notifyDataSetChanged();
    }

    public List<String> getTitles() {
        return titles;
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
    public int getItemPosition(Object object) {
        int position = fragments == null ? -1 : fragments.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? "" : titles.get(position);
    }
}
