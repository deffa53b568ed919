package cn.ralvitor.ecalendar.pad.settings;

class SettingsDelayedRunnable implements Runnable {
   final SettingsActivity activity;

   SettingsDelayedRunnable(SettingsActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      // Wraps reportExposure so it can be posted and run later.
      this.activity.reportExposure();
   }
}
