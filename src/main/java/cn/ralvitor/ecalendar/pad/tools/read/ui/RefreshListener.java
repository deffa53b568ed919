/*
 * Pull-to-refresh listener that reloads page 1 of the collect list unless a load is already
 * running. Pull start needs no action.
 */
package cn.ralvitor.ecalendar.pad.tools.read.ui;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;

//刷新监听
class RefreshListener implements PullToRefreshRelativeLayout.PullRelativeRefreshListener {
    final NewsListFragment fragment;

    RefreshListener(NewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Skipping while loading keeps a second request from starting alongside the one in
        // progress.
        if (fragment.loading){
            return;
        }
        fragment.fetchCollectData(1, true);
    }

    @Override
    public void onPullStart() {

    }
}
