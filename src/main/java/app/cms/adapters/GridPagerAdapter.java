/*
 * Pages through a fixed list of prebuilt GridViews, adding a page's view on instantiate and
 * removing it on destroy.
 */
package app.cms.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class GridPagerAdapter extends PagerAdapter {
    private List<GridView> pages;

    public GridPagerAdapter(List<GridView> pages) {
        this.pages = pages;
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

    /**
     * instantiateItem returns the page view itself, so an identity check matches a view to its
     * key.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the old
        // ones.
        return POSITION_NONE;
    }
}
