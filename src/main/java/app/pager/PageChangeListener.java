/*
 * Callbacks for page scroll, selection and scroll-state changes, plus a new list of PointData
 * items.
 */
package app.pager;

import java.util.List;

import indicatormodel.PointData;

public interface PageChangeListener {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
    void onPageSelected(int position);
    void onPageScrollStateChanged(int state);
    void onItemsChanged(List<PointData> items);
}
