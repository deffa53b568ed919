/*
 * Runnable that sets the activity's easterEggCount back to zero, so the counter can be cleared
 * later.
 */
package cn.ralvitor.ecalendar.pad.settings;

class BackupResetRunnable implements Runnable {
   final BackupAndRecoveryActivity activity;

   BackupResetRunnable(BackupAndRecoveryActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.easterEggCount = 0;
   }
}
