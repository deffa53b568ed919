/*
 * Starts an upload task from the user settings screen with the open id and access token held by
 * CalendarSyncManager, passing 1 for both numeric arguments.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

import cn.ralvitor.ecalendar.pad.sync.info.CalendarSyncManager;

class SyncAccountAltClickListener implements View.OnClickListener{
    final UserInfoSettingsActivity activity;

    SyncAccountAltClickListener(UserInfoSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CalendarSyncManager acm = CalendarSyncManager.getInstance(this.activity);
        // Both values are read on each click, so the account stored at that moment is used.
        String accountJson = acm.getOpenId();
        String countDownAccountJson = acm.getAccessToken();
        // Same account data as SyncAccountClickListener. Only the last startUploadTask argument differs:
        // 1 here.
        this.activity.startUploadTask(accountJson, countDownAccountJson, 1, 1);
    }
}
