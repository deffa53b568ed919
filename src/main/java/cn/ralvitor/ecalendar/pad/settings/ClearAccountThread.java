/*
 * Background thread that signs the user out. It sends message 17 to the settings handler, clears
 * the stored account and resets the push manager. It sends 18 only after both steps return.
 */
package cn.ralvitor.ecalendar.pad.settings;

import cn.ralvitor.ecalendar.pad.push.AppPushManager;
import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;

class ClearAccountThread extends Thread {
   final SettingsActivity activity;

   ClearAccountThread(SettingsActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.handler.sendEmptyMessage(17);
      AccountManager.clearAccount(this.activity.activity);
      AppPushManager.getInstance(this.activity.getApplicationContext()).reset();
      this.activity.handler.sendEmptyMessage(18);
   }
}
