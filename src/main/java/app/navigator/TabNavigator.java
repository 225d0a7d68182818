/*
 * Rebuilds its whole view tree in init when attached, when the adapter is cleared, and when the
 * adapter reports a data change. The tree is a scroll view holding a frame that stacks a title row
 * under an indicator layer. After each layout it measures every title into PointData, gives the
 * list to the indicator and, when idle, replays the current page. Pager callbacks update
 * PageNavigator first and then the indicator; this view is PageNavigator's listener, and its
 * per-title callbacks are forwarded to the title holders.
 */
package app.navigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ixdelin.mobile.module.common.widget.magicindicator.IPagerNavigator;

import java.util.ArrayList;
import java.util.List;

import app.indicator.PageNavigator;
import app.pager.ObservablePagerAdapter;
import app.pager.PageChangeListener;
import app.pager.TransitionHolder;
import indicatormodel.PointData;
import indicatortitle.IndicatorTitleView;

/**
 * The tab strip a MagicIndicator shows: one title per page from the adapter in a horizontal
 * scroll row, with the adapter's indicator drawn over the row. Page changes reach the titles
 * through {@link PageNavigator}; the row scrolls so the selected title sits at the pivot.
 * In adjust mode the titles share the width equally and the row does not scroll.
 */
public class TabNavigator extends FrameLayout implements IPagerNavigator, PageNavigator.PageChangeListener {
    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private FrameLayout indicatorContainer;
    /**
     * The adapter creates this in init. It is added to indicatorContainer only when it is also a
     * View, but it receives page events either way.
     */
    private PageChangeListener indicator;
    private ObservablePagerAdapter adapter;
    /**
     * Holds the page count, the current page and the scroll state; the constructor registers this
     * view as its listener.
     */
    private final PageNavigator navigatorHelper = new PageNavigator();
    private boolean adjustMode;
    /**
     * Sets where the selected title's centre lands, as a fraction of the scroll view's width: 0.5
     * centres it and 0 puts it at the left edge.
     */
    private float scrollPivotX = 0.5f;
    /**
     * Title bounds in title order, one entry per title, refilled in onLayout; the list is empty
     * until the first layout.
     */
    private final List<PointData> points = new ArrayList<>();

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The count has to be set before init, because init builds one title per
            // getTotalCount.
            navigatorHelper.setTotalCount(adapter.getCount());
            init();
        }
    };

    public TabNavigator(Context context) {
        super(context);
        navigatorHelper.setPageChangeListener(this);
    }

    public void setAdapter(ObservablePagerAdapter adapter) {
        // Setting the same adapter again returns early, so the observer is not registered twice.
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            // Unregistering the old adapter first keeps its later changes from rebuilding this
            // view.
            this.adapter.unregisterObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(observer);
            navigatorHelper.setTotalCount(adapter.getCount());
            // Before the first attach titleContainer is null, and onAttachToMagicIndicator will
            // build the views. After that, notifying the adapter runs the observer, which
            // rebuilds.
            if (titleContainer != null) {
                adapter.notifyDataChanged();
            }
        } else {
            // With no adapter, init still builds empty containers, so the strip is cleared.
            navigatorHelper.setTotalCount(0);
            init();
        }
    }

    /**
     * Only init reads this flag, so a change shows after the next rebuild; set it before
     * attaching.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public TransitionHolder getTitleView(int index) {
        if (titleContainer == null) {
            return null;
        }
        // An index past the last title gives null. A child that is not a TransitionHolder would
        // throw ClassCastException.
        return (TransitionHolder) titleContainer.getChildAt(index);
    }

    private void init() {
        // Each call throws away every previous view, including the indicator, so title holders
        // fetched earlier no longer belong to the tree.
        removeAllViews();
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        FrameLayout row = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        indicatorContainer = new FrameLayout(getContext());
        // In adjust mode the row fills the viewport and the titles share its width. Otherwise the
        // row wraps its titles and can grow wider than the screen, which is what makes scrolling
        // possible.
        row.addView(titleContainer, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        row.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.setFillViewport(adjustMode);
        scrollView.addView(row, new LayoutParams(adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (adapter == null) {
            return;
        }
        for (int i = 0, n = navigatorHelper.getTotalCount(); i < n; i++) {
            // createHolder has to return a View, or this cast throws.
            View title = (View) adapter.createHolder(getContext(), i);
            // In adjust mode the width is 0 and getPageWidth is the weight. For example, weights
            // 1, 1 and 2 give a quarter, a quarter and half of the row.
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, adapter.getPageWidth(getContext(), i))
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleContainer.addView(title, lp);
        }
        indicator = adapter.createPageListener(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null || titleContainer == null) {
            return;
        }
        // Rebuilt on each layout pass, so the indicator gets positions that match the current
        // title bounds.
        points.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PointData data = new PointData();
            data.left = v.getLeft();
            data.top = v.getTop();
            data.right = v.getRight();
            data.bottom = v.getBottom();
            if (v instanceof IndicatorTitleView) {
                // An IndicatorTitleView reports its own content bounds so the indicator can fit
                // the content; other views use their full bounds.
                data.contentLeft = ((IndicatorTitleView) v).getContentLeft();
                data.contentRight = ((IndicatorTitleView) v).getContentRight();
            } else {
                data.contentLeft = data.left;
                data.contentRight = data.right;
            }
            // Vertical content bounds are always the title's full height.
            data.contentTop = data.top;
            data.contentBottom = data.bottom;
            points.add(data);
        }
        if (indicator != null) {
            indicator.onItemsChanged(points);
        }
        // The current page is replayed only when the pager is idle (state 0), so a layout
        // mid-swipe does not snap the indicator or scroll position away from the finger.
        if (navigatorHelper.getScrollState() == 0) {
            onPageSelected(navigatorHelper.getCurrentPage());
            onPageScrolled(navigatorHelper.getCurrentPage(), 0f, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Pager events that arrive with no adapter are dropped, and navigatorHelper keeps its
        // previous state.
        if (adapter == null) {
            return;
        }
        navigatorHelper.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // Adjust mode skips auto-scroll because the titles already fit the width. A position
        // outside the measured titles is ignored.
        if (scrollView != null && !adjustMode && !points.isEmpty() && position >= 0 && position < points.size()) {
            int current = Math.min(points.size() - 1, position);
            // next is clamped to the last title, so on the last page the scroll interpolates
            // toward itself and stays put.
            int next = Math.min(points.size() - 1, position + 1);
            // For example, with width 400, pivot 0.5, title centres 300 and 500 and offset 0.25,
            // the targets are 100 and 300, and the view scrolls to 100 + 200 × 0.25 = 150.
            float scrollTo = points.get(current).horizontalCenter() - scrollView.getWidth() * scrollPivotX;
            float nextScrollTo = points.get(next).horizontalCenter() - scrollView.getWidth() * scrollPivotX;
            scrollView.scrollTo((int) (scrollTo + (nextScrollTo - scrollTo) * positionOffset), 0);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (adapter == null) {
            return;
        }
        // The helper is updated before the indicator, the same order used in onPageScrolled and
        // onPageScrollStateChanged.
        navigatorHelper.selectPage(position);
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (adapter == null) {
            return;
        }
        navigatorHelper.setScrollState(state);
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void onSelected(int index, int totalCount) {
        TransitionHolder title = getTitleView(index);
        if (title != null) {
            title.onBind(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        TransitionHolder title = getTitleView(index);
        if (title != null) {
            title.onUnbind(index, totalCount);
        }
    }

    @Override
    public void onLeaving(int index, int totalCount, float leavingPercent, boolean leftToRight) {
        TransitionHolder title = getTitleView(index);
        if (title != null) {
            title.onTransition(index, totalCount, leavingPercent, leftToRight);
        }
    }

    @Override
    public void onEntering(int index, int totalCount, float enterPercent, boolean leftToRight) {
        TransitionHolder title = getTitleView(index);
        if (title != null) {
            title.onTransitionStart(index, totalCount, enterPercent, leftToRight);
        }
    }
}
