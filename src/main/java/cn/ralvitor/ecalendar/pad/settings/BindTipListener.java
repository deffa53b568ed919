package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

import cn.ralvitor.ecalendar.pad.sync.info.CalendarSyncManager;

/** Confirms the Weixin bind that the server asked about (status 1017): the same bind again with confirm 1. */
class BindTipListener implements View.OnClickListener {
    final UserInfoSettingsActivity activity;

    BindTipListener(UserInfoSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CalendarSyncManager auth = CalendarSyncManager.getInstance(activity);
        activity.startUploadTask(auth.getOpenId(), auth.getAccessToken(), 1, 0);
    }
}
