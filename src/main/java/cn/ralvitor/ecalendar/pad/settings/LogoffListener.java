package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

import cn.ralvitor.ecalendar.pad.sync.info.CalendarSyncManager;

/** Agrees to log off the Weixin account's other binding (status 1018): bind type 1, answered by message 4007. */
class LogoffListener implements View.OnClickListener {
    final UserInfoSettingsActivity activity;

    LogoffListener(UserInfoSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CalendarSyncManager auth = CalendarSyncManager.getInstance(activity);
        activity.startUploadTask(auth.getOpenId(), auth.getAccessToken(), 1, 1);
    }
}
