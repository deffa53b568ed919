package cn.ralvitor.ecalendar.pad.settings;

import cn.ralvitor.ecalendar.pad.push.PushManager2;
import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;

/**
 * Messages 17 and 18 bracket the work; 18 is sent only if both calls before it return normally.
 */
class SettingsSyncThread extends Thread {
   final SettingsActivity activity;

   SettingsSyncThread(SettingsActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void run() {
      this.activity.handler.sendEmptyMessage(17);
      AccountManager.clearAccount(this.activity.activity);
      PushManager2.getInstance(this.activity.getApplicationContext()).reset();
      this.activity.handler.sendEmptyMessage(18);
   }
}
