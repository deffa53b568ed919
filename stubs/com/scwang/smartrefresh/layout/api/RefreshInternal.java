/* Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh, not served; 2.x is androidx): a pull-to-refresh and load-more layout. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshInternal {
    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
