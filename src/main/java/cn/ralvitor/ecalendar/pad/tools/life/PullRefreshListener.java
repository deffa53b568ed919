/*
 * Pull-to-refresh handler for LifeListFragment. It ignores pulls while a load is running. A child
 * page asks its host to refresh; otherwise the fragment marks a refresh and reloads its own data.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;

class PullRefreshListener implements PullToRefreshRelativeLayout.PullRelativeRefreshListener {
    final LifeListFragment owner;

    PullRefreshListener(LifeListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        if (owner.isLoading) {
            return;
        }
        // A child page does not fetch by itself; it refreshes through pageHost, and only when
        // canRefresh allows it.
        if (owner.isChildPage) {
            if (owner.pageHost.canRefresh()) {
                owner.pageHost.refresh();
            }
        } else {
            owner.isRefresh = true;
            owner.isRequesting = true;
            owner.refreshData();
        }
    }

    @Override
    public void onPullStart() {

    }
}
