// Stands in for SmartRefreshLayout 1.x api.RefreshFooter: the served 2.x RefreshFooter under the 1.x name.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends com.scwang.smart.refresh.layout.api.RefreshFooter {
}
