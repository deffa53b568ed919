/*
 * Starts an upload task from the user settings screen with the open id and access token held by
 * CalendarSyncManager, passing 1 and then 0 as the numeric arguments.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

import cn.ralvitor.ecalendar.pad.sync.info.CalendarSyncManager;

class SyncAccountClickListener implements View.OnClickListener{
    final UserInfoSettingsActivity activity;

    SyncAccountClickListener(UserInfoSettingsActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        CalendarSyncManager acm = CalendarSyncManager.getInstance(this.activity);
        // Read at click time rather than at construction, so later changes to the stored account
        // are picked up.
        String accountJson = acm.getOpenId();
        String countDownAccountJson = acm.getAccessToken();
        // Same account data as the alternate listener. Only the last startUploadTask argument differs: 0
        // here.
        this.activity.startUploadTask(accountJson, countDownAccountJson, 1, 0);
    }
}
