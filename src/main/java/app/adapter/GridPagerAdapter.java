/*
 * Serves a fixed list of prebuilt GridView pages to a ViewPager. A page is attached on
 * instantiateItem and detached on destroyItem, and the page view itself is used as the item key.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class GridPagerAdapter extends PagerAdapter {

    private List<GridView> pages;

    public GridPagerAdapter(List<GridView> adapters) {
        pages = adapters;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and rebuild every page on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }
}
