/*
 * Turns ViewPager scroll callbacks into selected, deselected, entering and leaving events for each
 * page, sent to a PageChangeListener. selectPage records the new and previous page and deselects
 * the other pages. onPageScrolled, read together with the state passed to setScrollState, splits
 * each scroll step into one page being left and one being entered and reports the fraction.
 * mReSelected stops repeat deselect events, and mEnterPercents keeps the last enter fraction per
 * page so pages are pushed to 1.0 only when not there yet. setTotalCount bounds every loop and
 * clears both maps.
 */
package app.indicator;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.viewpager.widget.ViewPager;

public class PageNavigator {
    /**
     * Position plus offset from the last handled callback; compared with the new sum to find the
     * direction and to drop repeats.
     */
    private float mLastPositionOffsetSum;
    /**
     * When true, entering and leaving events pass the dispatch checks for every page.
     */
    private boolean mFollowTouch;
    private int mCurrentPage; // 当前第几页，手指滑动时为当前选中页
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private int mPreviousPage; // 前一页，一旦currenPage发生改变就等于当前页
    private int mTotalCount;
    /**
     * True means the page was deselected and not selected since; pages never stored read as false.
     */
    private SparseBooleanArray mReSelected = new SparseBooleanArray();
    /**
     * Last enter fraction per page, absent pages reading 0; idle scrolling sets 1.0 on non-current
     * pages and 0 on the current one.
     */
    private SparseArray<Float> mEnterPercents = new SparseArray<Float>();

    private PageNavigator.PageChangeListener mListener;

    public void selectPage(int page) {
        mPreviousPage = mCurrentPage;
        mCurrentPage = page;
        markPageSelected(page);
        for (int i = 0; i < mTotalCount; i++) {
            if (i == mCurrentPage) {
                continue;
            }
            if (!mReSelected.get(i)) {
                markPageDeselected(i);
            }
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Example: position 2 with offset 0.3 gives 2.3; after a last sum of 2.1, isLeftScroll is
        // true.
        float positionOffsetSum = position + positionOffset;
        boolean isLeftScroll = mLastPositionOffsetSum <= positionOffsetSum; // 是否是往左滑动(相对于手机屏幕)
        if (mScrollState != ViewPager.SCROLL_STATE_IDLE) {
            int currentPage;
            int nextPosition;
            boolean leaveByTouch;
            // An offset of exactly 0 while moving forward means the pager has landed on position,
            // so the pair becomes (position-1, position) and is handled as a settle, not a drag.
            if (positionOffset == 0.0f && isLeftScroll) {
                currentPage = position - 1;
                nextPosition = position;
                leaveByTouch = false;
            } else {
                currentPage = position;
                nextPosition = position + 1;
                leaveByTouch = true;
            }

            // Equal sums mean no movement, so nothing is dispatched and mLastPositionOffsetSum is
            // left as it was.
            if (positionOffsetSum == mLastPositionOffsetSum) {
                return;
            }

            // Every page outside the current pair is forced to fully entered unless it already is.
            for (int i = 0; i < mTotalCount; i++) {
                if (i == currentPage || i == nextPosition) {
                    continue;
                }
                if (mEnterPercents.get(i, 0f) != 1.0f) {
                    dispatchOnEntering(i, 1.0f, isLeftScroll, true);
                }
            }
            if (leaveByTouch) {
                if (isLeftScroll) {
                    // Forward example: position 2, offset 0.3 gives page 2 entering 0.3 and page 3
                    // leaving 0.3.
                    dispatchOnEntering(currentPage, positionOffset, true, false); // to:leftscroll
                    dispatchOnLeaving(nextPosition, positionOffset, true, false); // leave:leftscroll
                } else {
                    // Backward example: offset 0.3 gives 0.7, so the next page enters at 0.7 and
                    // the current page leaves at 0.7.
                    float leavingPercent = 1.0f - positionOffset;
                    dispatchOnEntering(nextPosition, leavingPercent, false, false);
                    dispatchOnLeaving(currentPage, leavingPercent, false, false);
                }
            } else {
                // Here the offset is 0, so both fractions are 1.0: page position-1 fully entered
                // and page position fully left.
                float leavingPercent = 1.0f - positionOffset;
                dispatchOnEntering(currentPage, leavingPercent, true, false); // to:leftscroll
                dispatchOnLeaving(nextPosition, leavingPercent, true, false); // leave:leftscroll
            }
        } else {
            // When idle, all pages are reset around mCurrentPage: others deselected and fully
            // entered, the current page fully left and selected, with every dispatch forced.
            for (int i = 0; i < mTotalCount; i++) {
                if (i == mCurrentPage) {
                    continue;
                }
                if (!mReSelected.get(i)) {
                    markPageDeselected(i);
                }
                if (mEnterPercents.get(i, 0f) != 1.0f) {
                    dispatchOnEntering(i, 1.0f, false, true);
                }
            }
            dispatchOnLeaving(mCurrentPage, 1.0f, false, true);
            markPageSelected(mCurrentPage);
        }
        mLastPositionOffsetSum = positionOffsetSum;
    }

    private void markPageSelected(int page) {
        if (mListener != null) {
            mListener.onSelected(page, mTotalCount);
        }
        mReSelected.put(page, false);
    }

    private void markPageDeselected(int page) {
        if (mListener != null) {
            mListener.onDeselected(page, mTotalCount);
        }
        mReSelected.put(page, true);
    }

    private void dispatchOnLeaving(int index, float leavingPercent, boolean leftToRight, boolean forceDispatch) {
        // Events pass only when following touch, for the current page, while dragging, or when
        // forced; otherwise mEnterPercents is not updated either.
        if (mFollowTouch || index == mCurrentPage || mScrollState == ViewPager.SCROLL_STATE_DRAGGING || forceDispatch) {
            if (mListener != null) {
                mListener.onLeaving(index, mTotalCount, leavingPercent, leftToRight);
            }
            // Stored as the complement, so leaving at 0.3 records an enter fraction of 0.7.
            mEnterPercents.put(index, 1.0f - leavingPercent);
        }
    }

    private void dispatchOnEntering(int index, float enterPercent, boolean leftToRight, boolean forceDispatch) {
        // Besides the shared cases, the previous page passes, and so does a neighbour of the
        // current page that is not yet fully entered; the && binds before the surrounding ||.
        if (mFollowTouch
                || index == mPreviousPage
                || mScrollState == ViewPager.SCROLL_STATE_DRAGGING
                || (index == mCurrentPage - 1 || index == mCurrentPage + 1) && mEnterPercents.get(index, 0f) != 1.0f
                || forceDispatch) {

            if (mListener != null) {
                mListener.onEntering(index, mTotalCount, enterPercent, leftToRight);
            }
            mEnterPercents.put(index, enterPercent);
        }
    }

    public int getScrollState() {
        return mScrollState;
    }

    /**
     * onPageScrolled and both dispatch checks read this state, so it must follow the pager's
     * scroll-state callbacks.
     */
    public void setScrollState(int scrollState) {
        mScrollState = scrollState;
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    /**
     * Changing the count clears both maps, so every page starts as neither deselected nor entered.
     */
    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
        mReSelected.clear();
        mEnterPercents.clear();
    }

    public void setPageChangeListener(PageNavigator.PageChangeListener listener) {
        mListener = listener;
    }

    public void setFollowTouch(boolean followTouch) {
        mFollowTouch = followTouch;
    }

    public interface PageChangeListener {
        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);

        void onLeaving(int index, int totalCount, float leavingPercent, boolean leftToRight);

        void onEntering(int index, int totalCount, float enterPercent, boolean leftToRight);
    }
}
