/*
 * Background check of login status. A status of 1000, compared as text, calls fetchUserInfo on
 * this background thread; any other status sends message 12 to the activity's handler.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;

class UserInfoSyncCheckThread extends Thread {
    final UserInfoSettingsActivity activity;

    UserInfoSyncCheckThread(UserInfoSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        if (TextUtils.equals(AccountManager.getLoginStatus(this.activity) + "", "1000")) {
            this.activity.fetchUserInfo();
        } else {
            this.activity.handler.sendEmptyMessage(12);
        }
    }
}
