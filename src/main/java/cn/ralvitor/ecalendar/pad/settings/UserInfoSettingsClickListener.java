/*
 * Starts a sync on click through the settings activity's startSync, passing true and false.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class UserInfoSettingsClickListener implements View.OnClickListener {
    final UserInfoSettingsActivity activity;

    UserInfoSettingsClickListener(UserInfoSettingsActivity this$0) {
        this.activity = this$0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.startSync(true, false);
    }
}
