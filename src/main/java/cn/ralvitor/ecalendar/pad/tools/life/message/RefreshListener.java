package cn.ralvitor.ecalendar.pad.tools.life.message;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;

/** Pull-to-refresh of the second message page: reloads from page 1 through its refresh message (7). */
class RefreshListener implements PullToRefreshRelativeLayout.PullRelativeRefreshListener {
    final LifeMessageSecondActivity activity;

    RefreshListener(LifeMessageSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullStart() {
    }

    @Override
    public void onRefresh() {
        activity.handler.sendEmptyMessage(7);
    }
}
