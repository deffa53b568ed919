/*
 * Pull-to-refresh handler that restarts the LifeHuangLiFeedActivity feed. It resets pageType, the
 * same counter the scroll listener advances, to 1 and loads that page. Pull start needs no action.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;

class LifeHuangLiFeedRefreshListener implements PullToRefreshRelativeLayout.PullRelativeRefreshListener {
    final LifeHuangLiFeedActivity activity;

    LifeHuangLiFeedRefreshListener(LifeHuangLiFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pageType = 1;
        activity.loadData(activity.pageType);
    }

    @Override
    public void onPullStart() {
    }
}
