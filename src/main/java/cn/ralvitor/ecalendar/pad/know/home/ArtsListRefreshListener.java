/*
 * Turns a pull-to-refresh gesture into a reload of page 1 for the activity's current category,
 * unless a load is already running.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;

// 文章列表下拉刷新监听
class ArtsListRefreshListener implements PullToRefreshRelativeLayout.PullRelativeRefreshListener {

    final KnowArtsListActivity activity;

    ArtsListRefreshListener(KnowArtsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullStart() {
    }

    @Override
    public void onRefresh() {
        if (activity.loadingInProgress) {
            return;
        }
        // A refresh always restarts at page 1, whatever page the list had reached.
        activity.loadPage(1, activity.catId, true);
    }
}
