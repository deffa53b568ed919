/*
 * Updates the backup-details screen from messages: 0 opens a progress dialog, 1 ends a restore and
 * 4 binds the list. BackUpRunnable sends message 1 with the restored record count in arg1.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class BackUpHandler extends Handler {
    final BackUpDetailsActivity activity;

    BackUpHandler(BackUpDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages can arrive after the activity has started finishing, so they are dropped
        // instead of touching its views.
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 0:
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setCanceledOnTouchOutside(false);
                activity.progressDialog.setMessage("正在恢复数据...");
                activity.progressDialog.show();
                break;
            case 1:
                // Assumes message 0 already created the dialog. A positive count also refreshes
                // synced data before the count is shown and the screen closes.
                activity.progressDialog.dismiss();
                if (msg.arg1 > 0) {
                    SyncManager.getInstance(activity).refreshAll();
                    if (activity.dataHelper.dataChanged) {
                        activity.dataHelper.dataChanged = false;
                    }
                }
                ViewUtils.showToast(activity, "恢复" + msg.arg1 + "条数据");
                activity.finish();
                break;
            case 4:
                // The first list message creates the adapter over dataList; later ones only tell
                // it that the data changed.
                if (activity.adapter == null) {
                    activity.adapter = new BackupDetailsAdapter(activity.dataList, activity);
                    activity.listView.setAdapter(activity.adapter);
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
