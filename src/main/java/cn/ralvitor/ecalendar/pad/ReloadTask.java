/*
 * Runnable that captures a date and later calls the activity's loadData, passing the activity
 * itself first and then that year, month and day.
 */
package cn.ralvitor.ecalendar.pad;

class ReloadTask implements Runnable {
   final ShowNotSyncDataActivity activity;

   final int year;

   final int month;

   final int day;

   ReloadTask(ShowNotSyncDataActivity activity, int year, int month, int day) {
      this.activity = activity;
      this.year = year;
      this.month = month;
      this.day = day;
   }

   @Override
   public void run() {
      activity.loadData(activity, year, month, day);
   }
}
