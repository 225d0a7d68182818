/*
 * Pages a fixed list of prebuilt GridViews inside a ViewPager. Each page's view is also its key
 * object: it is added to the container on instantiate and removed on destroy.
 */
package forum.adapter;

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

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page instead of keeping the
        // current ones.
        return POSITION_NONE;
    }
}
