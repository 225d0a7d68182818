package app.adapter3;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.m_2;
import androidx.fragment.app.q_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter holding fragments together with their titles.
 */
public class TabPagerAdapter extends q_2 {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public TabPagerAdapter(m_2 fm) {
        super(fm);
    }

    /**
     * Both lists grow together, so a fragment and its title share an index. f and t rely on that.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public int d() {
        return fragments.size();
    }

    @Override
    public CharSequence f(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment t(int position) {
        return fragments.get(position);
    }
}
