/*
 * Sets loginText to the syn_now string. Because it touches a view, it must be run on the UI
 * thread.
 */
package cn.ralvitor.ecalendar.pad.settings;

import cn.ralvitor.padcalendar.R;

class SyncStatusRunnable implements Runnable {
    final UserInfoSettingsActivity activity;

    SyncStatusRunnable(UserInfoSettingsActivity userInfoSettingsActivity) {
        activity = userInfoSettingsActivity;
    }

    @Override
    public void run() {
        activity.loginText.setText(activity.getResources().getString(R.string.syn_now));
    }
}
