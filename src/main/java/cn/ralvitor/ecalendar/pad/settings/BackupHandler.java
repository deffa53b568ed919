/*
 * Shows and closes a progress dialog around a backup or restore in BackupAndRecoveryActivity,
 * keyed on msg.what. Codes 1 and 3 open a dialog for backup or restore. Codes 2 and 5 close the
 * backup dialog with a success or failure toast, and code 4 closes the restore dialog.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

// 备份
class BackupHandler extends Handler {

    final BackupAndRecoveryActivity activity;

    BackupHandler(BackupAndRecoveryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the activity is finishing, messages are dropped, so no dialog or toast appears on a
        // closing window.
        if (this.activity.isFinishing()) {
            return;
        }

        switch (msg.what) {
            case 1:
                this.activity.progressDialog = new ProgressDialog(this.activity);
                this.activity.progressDialog.setCanceledOnTouchOutside(false);
                this.activity.progressDialog.setMessage("正在备份数据...");
                this.activity.progressDialog.show();
                break;

            case 2:
                // Cases 2, 5 and 4 dismiss the dialog stored by case 1 or 3, so the matching open
                // message has to arrive first.
                this.activity.progressDialog.dismiss();
                ViewUtils.showToast(this.activity, "备份完成");
                this.activity.loadBackupItems();
                break;

            case 5:
                this.activity.progressDialog.dismiss();
                ViewUtils.showToast(this.activity, "备份失败，请重试");
                break;

            case 3:
                this.activity.progressDialog = new ProgressDialog(this.activity);
                this.activity.progressDialog.setCanceledOnTouchOutside(false);
                this.activity.progressDialog.setMessage("正在恢复数据...");
                this.activity.progressDialog.show();
                break;

            case 4:
                this.activity.progressDialog.dismiss();
                // A positive arg1 triggers a full SyncManager refresh and clears dataChanged. Zero
                // or a negative value only closes the dialog and shows the toast.
                if (msg.arg1 > 0) {
                    SyncManager.getInstance(this.activity)
                            .refreshAll();

                    if (this.activity.backupManager.dataChanged) {
                        this.activity.backupManager.dataChanged = false;
                    }
                }

                ViewUtils.showToast(this.activity, "恢复完成");
                break;
        }
    }
}
