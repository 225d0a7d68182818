// Stands in for SmartRefreshLayout 1.x listener.OnLoadMoreListener: a served 2.x listener that hands the
// layout on as the 1.x RefreshLayout (the 1.x SmartRefreshLayout is one).
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener extends com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);

    @Override
    default void onLoadMore(@NonNull com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        onLoadMore((RefreshLayout) refreshLayout);
    }
}
