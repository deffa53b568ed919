/*
 * Reloads the user's wish list from page 1 on pull-to-refresh. If a load is already running, the
 * pull starts nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;

class PullRefreshListener implements PullToRefreshRelativeLayout.PullRelativeRefreshListener {
    final WishingGardenMineActivity mineActivity;

    PullRefreshListener(WishingGardenMineActivity mineActivity) {
        this.mineActivity = mineActivity;
    }

    /**
     * No work is needed when the pull begins.
     */
    @Override
    public void onPullStart() {
    }

    @Override
    public void onRefresh() {
        if (!this.mineActivity.loading) {
            this.mineActivity.loadWishes(1, true);
        }
    }
}
