/*
 * Pull-to-refresh listener for the user info screen: a refresh starts the sync animation before
 * sending the sync request, and the start of a pull is ignored.
 */
package cn.ralvitor.ecalendar.pad.settings;

import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;

// 用户信息页下拉刷新监听类
class UserInfoRefreshListener implements PullToRefreshRelativeLayout.PullRelativeRefreshListener {
    final UserInfoSettingsActivity activity;

    UserInfoRefreshListener(UserInfoSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // 刷新用户信息
        activity.startSyncAnimation();
        activity.sendSyncRequest();
    }

    @Override
    public void onPullStart() {
    }
}
