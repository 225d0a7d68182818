// Stands in for SmartRefreshLayout 1.x listener.OnRefreshLoadMoreListener: both 1.x listeners, usable where the
// served 2.x layout takes its own OnRefreshLoadMoreListener.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener,
        com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {
}
