/* Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh, not served; 2.x is androidx): a pull-to-refresh and load-more layout. */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
    /** Returns whether the footer shows the no-more-data state itself. */
    boolean setNoMoreData(boolean noMoreData);

    /** Shows the result; returns how long (ms) it stays before the footer closes. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
