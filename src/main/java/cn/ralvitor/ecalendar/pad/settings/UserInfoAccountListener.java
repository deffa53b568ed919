/*
 * Turns AccountManager login results into handler messages: 7 on success, and 8 with the error
 * text as obj on failure.
 */
package cn.ralvitor.ecalendar.pad.settings;

import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;

class UserInfoAccountListener implements AccountManager.LoginCallback {
    final UserInfoSettingsActivity activity;

    UserInfoAccountListener(UserInfoSettingsActivity userInfoSettingsActivity) {
        this.activity = userInfoSettingsActivity;
    }

    @Override
    public void onSuccess() {
        this.activity.handler.sendEmptyMessage(7);
    }

    @Override
    public void onError(String msg) {
        this.activity.handler.obtainMessage(8, msg).sendToTarget();
    }
}
