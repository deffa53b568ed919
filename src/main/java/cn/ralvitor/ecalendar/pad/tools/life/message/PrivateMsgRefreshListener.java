/*
 * Restarts the shield list from page 1 when the user pulls to refresh; the start of the pull needs
 * no handling.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout.PullRelativeRefreshListener;

class PrivateMsgRefreshListener implements PullRelativeRefreshListener {
    final PrivateMsgShieldActivity activity;

    PrivateMsgRefreshListener(PrivateMsgShieldActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullStart() {
    }

    @Override
    public void onRefresh() {
        // 保存当前页码，刷新失败时恢复
        activity.maxPage = activity.page;
        activity.page = 1;
        // The second argument marks this request as a refresh rather than a plain page load.
        activity.requestPage(activity.page, true);
    }
}
