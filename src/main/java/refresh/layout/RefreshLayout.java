/*
 * Fluent settings for a refresh layout: each setter and autoRefresh return the layout so calls
 * chain, and getLayout gives the underlying ViewGroup.
 */
package refresh.layout;

import android.view.ViewGroup;

/**
 * Refresh Layout Core
 */
public interface RefreshLayout {
    RefreshLayout setHeaderHeight(int height);

    RefreshLayout setEnableLoadMore(boolean enable);

    RefreshLayout setPrimaryColorIds(int... colorIds);

    RefreshLayout setEnableOverScroll(boolean enable);

    RefreshLayout setEnableRefresh(boolean enable);

    RefreshLayout setReboundDuration(int duration);

    RefreshLayout autoRefresh();

    ViewGroup getLayout();
}
