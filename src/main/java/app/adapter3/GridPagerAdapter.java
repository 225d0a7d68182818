/*
 * Pages a fixed list of prebuilt GridView pages in a ViewPager, adding each page to the container
 * when it is shown and removing it when it is dropped.
 */
package app.adapter3;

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
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The page view also serves as the key object, which is why isViewFromObject compares by
     * identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
