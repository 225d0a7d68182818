/*
 * Renders the quick menu area as a swipeable set of icon grids with a page indicator. convert
 * drops hidden entries from the area's list, sizes the row and picks 4 or 5 columns. It then
 * splits the remaining entries into pages of two rows each, building one GridView per page into
 * the list that feeds the pager adapter. The page change listener keeps the indicator's current
 * dot in step with the pager, and the whole area is hidden when no visible entries remain.
 */
package app.reserve2;

import app.util.CardStyleHelper;
import app.util.PriceSpanUtils;
import app.adapter3.GridPagerAdapter;
import app.adapter3.QuickGridAdapter;
import app.ids.DrawableRes;
import app.ids.IdRes;
import app.ids.ResourceIds;
import app.ids.ColorRes;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixdelin.mobile.module.business.models.Area;
import com.ixdelin.mobile.module.business.models.Quick;
import com.ixdelin.mobile.module.business.models.QuickArea;
import com.ixdelin.mobile.module.business.utils.ShopAreaUtils;
import com.ixdelin.mobile.module.common.widget.Indicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuickMenuProvider extends BaseItemProvider<Area> {
    @Override
    public void convert(BaseViewHolder helper, Area data) {
        QuickArea quickArea = (QuickArea) data;
        List<Quick> quicks = quickArea.getQuicks();
        // Hidden entries are removed through the iterator, which avoids
        // ConcurrentModificationException; the removal changes the area's own list, so later binds
        // of the same area see the filtered list.
        Iterator<Quick> iterator = quicks.iterator();
        while (iterator.hasNext()) {
            Quick quick = iterator.next();
            if (!quick.isShow()) {
                iterator.remove();
            }
        }

        if (ShopAreaUtils.getInstance().getStyleSettings() != null) {
            CardStyleHelper.applyCompactCardStyleWithRadius(helper.findView(IdRes.cardLayout), true, ShopAreaUtils.getInstance().getStyleSettings().cardRadius);
        }

        final RelativeLayout relativeLayout;
        View view = helper.itemView;
        final Indicator indicator;
        final ViewPager viewPager;
        relativeLayout = (RelativeLayout) view.findViewById(IdRes.quickLayout);
        // With no visible entries the layout is hidden and the rest of the setup is skipped.
        if (quicks.isEmpty()) {
            relativeLayout.setVisibility(View.GONE);
        } else {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();
            // Without block settings the top margin is 0.
            lp.topMargin = quickArea.getShopBlockes() != null && quickArea.getShopBlockes().settingsResult != null
                    ? PriceSpanUtils.dpToPx(getContext(), quickArea.getShopBlockes().settingsResult.separateHeight) : 0;
            lp.leftMargin = PriceSpanUtils.dpToPx(getContext(), 8);
            lp.rightMargin = PriceSpanUtils.dpToPx(getContext(), 8);

            helper.itemView.setLayoutParams(lp);
            relativeLayout.setVisibility(View.VISIBLE);
//显示圆点
            indicator = (Indicator) view.findViewById(IdRes.quickIndicator);
            indicator.setBgDrawableId(DrawableRes.indicatorBackground);
//添加viewpager内容
            viewPager = (ViewPager) view.findViewById(IdRes.quickPager);
            // The grid list is handed to the pager adapter while still empty; it is filled in the
            // page loop, and notifyDataSetChanged runs after the last page is added.
            final List<GridView> gridViews = new ArrayList<>();
            PagerAdapter pagerAdapter = new GridPagerAdapter(gridViews);
            viewPager.setAdapter(pagerAdapter);

            int maxQuickMenu;
            int numColumns;
            maxQuickMenu = quickArea.getQuickMenuSingleMax();
            // A single-max of 1 gives 5 columns; any other value gives 4.
            if (maxQuickMenu == 1) {
                numColumns = 5;
            } else {
                numColumns = 4;
            }

            // More entries than fit in one row get a 180dp pager for two rows, and one row or
            // fewer gets 90dp. For example, 6 entries with 5 columns give 180dp, and 4 entries
            // with 4 columns give 90dp.
            if (quicks.size() > numColumns) {
                ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                layoutParams.height = PriceSpanUtils.dpToPx(getContext(), 180);
                viewPager.setLayoutParams(layoutParams);
            } else if (quicks.size() > 0) {
                ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
                layoutParams.height = PriceSpanUtils.dpToPx(getContext(), 90);
                viewPager.setLayoutParams(layoutParams);
            }

            // Old listeners are cleared first, because a recycled row would otherwise gain one
            // more listener on every bind.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }

                @Override
                public void onPageSelected(int i) {
                    indicator.setCurrentIndex(i);
                }
            });

            // Each page holds two rows. For example, 11 entries with 5 columns give ceil(11 / 10)
            // = 2 pages and a two-dot indicator, while 8 entries with 4 columns give 1 page and
            // the indicator is hidden.
            int pageCount = (int) Math.ceil(quicks.size() / (numColumns * 2f));
            if (pageCount > 1) {
                indicator.setCount(pageCount);
                indicator.setCurrentIndex(0);
                indicator.setVisibility(View.VISIBLE);
            } else {
                indicator.setVisibility(View.GONE);
            }

            for (int page = 0; page < pageCount; page++) {
//每个页面都是一个新的GridView
                final GridView gridView = new GridView(getContext());
                // Each grid gets the full filtered list together with its page index, rather than
                // a sublist.
                gridView.setAdapter(new QuickGridAdapter(getContext(), quicks, page, 1, maxQuickMenu, 45, 0));
                gridView.setGravity(Gravity.CENTER);
                gridView.setClickable(true);
                gridView.setFocusable(true);
                gridView.setDescendantFocusability(GridView.FOCUS_BLOCK_DESCENDANTS);
                gridView.setNumColumns(numColumns);
                gridView.setBackgroundColor(getContext().getResources().getColor(ColorRes.quickBackground));
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                gridViews.add(gridView);
            }
//刷新ViewPager
            pagerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * View type 2 routes QuickArea items to this provider.
     */
    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return ResourceIds.quickAreaLayout;
    }
}
