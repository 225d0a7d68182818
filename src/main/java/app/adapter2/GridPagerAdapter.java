/*
 * Pages a ViewPager through a list of prebuilt GridViews, using each GridView itself as the page
 * key. Because getItemPosition always returns POSITION_NONE, every notifyDataSetChanged, including
 * the one in setPages, makes the pager remove and re-instantiate all of its pages.
 */
package app.adapter2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class GridPagerAdapter extends PagerAdapter {

    private List<GridView> pages;

    public GridPagerAdapter(List<GridView> pages) {
        super();
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the added view as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    public void setPages(List<GridView> pages) {
        this.pages = pages;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
