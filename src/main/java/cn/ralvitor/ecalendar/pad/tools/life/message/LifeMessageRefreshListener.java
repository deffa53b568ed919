/*
 * Connects the pull-to-refresh layout to LifeMessageActivity, turning a finished pull into a
 * handler message.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;

/** Pull-to-refresh: reloads from page 1 through the screen's refresh message (7). */
class LifeMessageRefreshListener implements PullToRefreshRelativeLayout.PullRelativeRefreshListener {
    final LifeMessageActivity activity;

    LifeMessageRefreshListener(LifeMessageActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing happens when a pull begins; only onRefresh posts work.
     */
    @Override
    public void onPullStart() {
    }

    @Override
    public void onRefresh() {
        activity.uiHandler.sendEmptyMessage(7);
    }
}
