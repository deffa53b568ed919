/*
 * Reacts to a pick in a dialog list by opening BackUpDetailsActivity. The index `which` selects an
 * entry of the activity's backupItems, and that entry's version travels as the "version" extra, so
 * the list order must match backupItems.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.DialogInterface;
import android.content.Intent;

class BackupVersionClickListener implements DialogInterface.OnClickListener {
    final BackupAndRecoveryActivity activity;

    BackupVersionClickListener(BackupAndRecoveryActivity backupAndRecoveryActivity) {
        activity = backupAndRecoveryActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BackupAndRecoveryActivity.BackupItem item = activity.backupItems.get(which);
        Intent i = new Intent(activity, BackUpDetailsActivity.class);
        i.putExtra("version", item.version);
        activity.startActivity(i);
    }
}
