/*
 * Handles message 2, which loadWeekData schedules, by setting refreshPending and loading the next
 * and previous weeks around the selected date. Every message, including 2, then goes to Handler's
 * default handling.
 */
package cn.ralvitor.ecalendar.pad;

import android.os.Handler;
import android.os.Message;

class WeekRefreshHandler extends Handler {
   final WeekViewController owner;

   WeekRefreshHandler(WeekViewController controller) {
      owner = controller;
   }

   public void handleMessage(Message msg) {
      switch (msg.what) {
      case 2:
         owner.refreshPending = true;
         owner.loadNextWeek(owner.selectedYear, owner.selectedMonth, owner.selectedDay);
         owner.loadPreviousWeek(owner.selectedYear, owner.selectedMonth, owner.selectedDay);
         break;
      }

      super.handleMessage(msg);
   }
}
