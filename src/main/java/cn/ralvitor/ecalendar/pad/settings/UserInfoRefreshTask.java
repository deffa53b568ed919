/*
 * Saves a screenshot of the user-info scroll view with the theme color painted behind its first
 * layout, then sets that layout's background back to transparent (0).
 */
package cn.ralvitor.ecalendar.pad.settings;

import cn.ralvitor.ecalendar.pad.common.ActivityHelper;
import cn.ralvitor.ecalendar.pad.common.AppConfig;

class UserInfoRefreshTask implements Runnable {
    final UserInfoCenterActivity activity;

    UserInfoRefreshTask(UserInfoCenterActivity this$0) {
        this.activity = this$0;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.firstLayout.setBackgroundColor(AppConfig.themeColor);
        ActivityHelper.saveGroupScreenshot(this.activity.scrollView);
        this.activity.firstLayout.setBackgroundColor(0);
    }
}
