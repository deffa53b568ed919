/*
 * Background thread that runs a backup through BackUpFileHelper and reports to the activity's
 * handler. It sends message 1 before starting, then 2 when backup(true) succeeds or 5 when it
 * returns false.
 */
package cn.ralvitor.ecalendar.pad.settings;

import cn.ralvitor.ecalendar.pad.common.BackUpFileHelper;

class BackupCheckThread extends Thread {
   final BackupAndRecoveryActivity activity;

   BackupCheckThread(BackupAndRecoveryActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.handler.sendEmptyMessage(1);
      if(new BackUpFileHelper(this.activity).backup(true)) {
         this.activity.handler.sendEmptyMessage(2);
      } else {
         this.activity.handler.sendEmptyMessage(5);
      }

   }
}
