/*
 * Handles pull-to-refresh by reloading the list from its start.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;

class ZanListRefreshListener implements PullToRefreshRelativeLayout.PullRelativeRefreshListener {
    final ZanListActivity activity;

    ZanListRefreshListener(ZanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Skipped while a load is running, so overlapping requests don't start.
        if (!activity.isLoading) {
            // Resetting lastId to 0 before loading requests the first page.
            activity.lastId = 0;
            activity.loadData(activity.lastId);
        }
    }

    @Override
    public void onPullStart() {

    }
}
