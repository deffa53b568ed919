/*
 * Pull-to-refresh listener for the feedback list: starting a pull does nothing, and a refresh asks
 * the activity's notebookModel to fetch page 1 again, passing the activity and true.
 */
package cn.ralvitor.ecalendar.pad.settings;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;

class FeedBackListRefreshListener implements PullToRefreshRelativeLayout.PullRelativeRefreshListener{
    final FeedBackListActivity activity;

    FeedBackListRefreshListener(FeedBackListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullStart() {
    }

    @Override
    public void onRefresh() {
        activity.notebookModel.fetchPage(1, activity.context, 1, activity, true);
    }
}
