/*
 * Watches scroll state on a list and asks LifeToolsActivity to report exposure once scrolling
 * stops. Per-frame onScroll callbacks do nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.find.ui;

import android.widget.AbsListView;

class LifeToolsScrollListener implements AbsListView.OnScrollListener {
    final LifeToolsActivity activity;

    LifeToolsScrollListener(LifeToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE)
            this.activity.reportExposure();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
