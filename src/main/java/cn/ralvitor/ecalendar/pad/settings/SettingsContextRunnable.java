/*
 * Runnable holding a ProfileSyncManager and a Context. When run, it passes both to the static
 * ProfileSyncManager.access$5000, so that call can be queued.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Context;

class SettingsContextRunnable implements Runnable {
   final Context context;
   final ProfileSyncManager manager;

   SettingsContextRunnable(ProfileSyncManager manager, Context context) {
      this.manager = manager;
      this.context = context;
   }

   @Override
   public void run() {
      ProfileSyncManager.access$5000(this.manager, this.context);
   }
}
