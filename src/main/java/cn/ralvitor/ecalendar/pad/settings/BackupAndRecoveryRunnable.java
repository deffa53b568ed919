/*
 * Runnable that, when run, passes the stored activity to SecureFileUtil.migrateOldFiles, so the
 * migration can be queued on a thread or handler.
 */
package cn.ralvitor.ecalendar.pad.settings;

import cn.ralvitor.ecalendar.pad.common.SecureFileUtil;

class BackupAndRecoveryRunnable implements Runnable {
   final BackupAndRecoveryActivity activity;

   BackupAndRecoveryRunnable(BackupAndRecoveryActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      SecureFileUtil.migrateOldFiles(this.activity);
   }
}
