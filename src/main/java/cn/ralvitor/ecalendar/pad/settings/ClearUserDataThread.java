/*
 * Clears the signed-in user's data off the UI thread, reporting the start and the end through the
 * activity handler.
 */
package cn.ralvitor.ecalendar.pad.settings;

import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.push.AppPushManager;
import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;
import cn.ralvitor.padcalendar.R;

class ClearUserDataThread extends Thread {
    final UserInfoSettingsActivity activity;

    ClearUserDataThread(UserInfoSettingsActivity userInfoSettingsActivity) {
        this.activity = userInfoSettingsActivity;
    }

    @Override
    public void run() {
        // Message 1, carrying the clearDataing text, goes out first. Message 16 is sent only after
        // logout, the broadcast and the push reset have all returned, so the activity learns of
        // completion only after every step has run.
        this.activity.handler.obtainMessage(1, this.activity.getString(R.string.clearDataing)).sendToTarget();
        AccountManager.logout(this.activity);
        BroadcastUtils.sendBroadcast(this.activity, "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA");
        AppPushManager.getInstance(this.activity.getApplicationContext()).reset();
        this.activity.handler.sendEmptyMessage(16);
    }
}
