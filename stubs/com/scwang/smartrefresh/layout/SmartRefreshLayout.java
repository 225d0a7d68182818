// Stands in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), which no registry serves:
// the served 2.x layout (com.scwang.smart.refresh.layout) does the work; the 1.x listener types adapt themselves to it.
// autoRefresh() runs the refresh listener at once. getState() answers the 2.x com.scwang.smart.refresh.layout.constant.RefreshState (same constants and fields as 1.x).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {
    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Refreshes at once: the refresh listener runs (the 2.x layout would first animate a header these screens lack). */
    @Override
    public boolean autoRefresh() {
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return true;
    }
}
