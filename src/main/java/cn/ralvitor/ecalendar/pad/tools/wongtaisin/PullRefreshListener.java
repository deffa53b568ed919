/*
 * Pull-to-refresh callback for the records list. A refresh restarts paging at page 1 with offset 0
 * and loads that page, while pull start does nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;

class PullRefreshListener implements PullToRefreshRelativeLayout.PullRelativeRefreshListener {
    final WongTaiSinRecordActivity activity;

    PullRefreshListener(WongTaiSinRecordActivity parent) {
        activity = parent;
    }

    @Override
    public void onPullStart() {

    }

    @Override
    public void onRefresh() {
        activity.pageNumber = 1;
        activity.offset = 0;
        // loadPage returns at once if a load is already running, so in that case only the counters
        // are reset.
        activity.loadPage(activity.pageNumber);
    }
}
