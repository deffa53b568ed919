/*
 * Forwards a click on its view to BackupAndRecoveryActivity.startScan, passing the application
 * context rather than the activity itself.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class BackupOnClickListener implements View.OnClickListener {
    final BackupAndRecoveryActivity activity;

    BackupOnClickListener(BackupAndRecoveryActivity backupAndRecoveryActivity) {
        activity = backupAndRecoveryActivity;
    }

    @Override
    public void onClick(View v) {
        activity.startScan(activity.getApplicationContext());
    }
}
