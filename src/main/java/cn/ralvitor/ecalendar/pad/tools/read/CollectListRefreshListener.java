/*
 * Pull-to-refresh handler for the collect list. On refresh it reloads page 1 with the flag set to
 * true, unless activity.loading shows that a load is already running.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;

class CollectListRefreshListener implements PullToRefreshRelativeLayout.PullRelativeRefreshListener {
    
    private final CollectListActivity activity;
    
    CollectListRefreshListener(CollectListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPullStart() {}
    
    @Override
    public void onRefresh() {
        if (activity.loading) {
            return;
        }
        activity.loadCollects(1, true);
    }
}
