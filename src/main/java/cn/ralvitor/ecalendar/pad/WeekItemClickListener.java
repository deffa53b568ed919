/*
 * Handles a tap on a day cell of the week currently shown in the flow view. The tapped CalendarDay
 * becomes the controller's selected date and is reported to the listener with its solar and lunar
 * fields.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.AnalyticsTracker;
import cn.ralvitor.ecalendar.pad.common.WeekView;

import java.util.ArrayList;

class WeekItemClickListener implements WeekView.ItemClickListener {
   final WeekViewController controller;

   WeekItemClickListener(WeekViewController controller) {
      this.controller = controller;
   }

   @Override
   public void onItemClick(int index) {
      ArrayList<CalendarDay> weekGrids = ((WeekView)controller.flowView.getNowSelectView()).getData();
      // A view with no data yet, or an index past the grid, is ignored, and analytics fires only
      // for valid taps.
      if (null != weekGrids && index < weekGrids.size()) {
         AnalyticsTracker.trackEvent(controller.activity, "calendar", "dayClick");
         CalendarDay day = weekGrids.get(index);
         controller.selectedYear = day.year;
         controller.selectedMonth = day.month;
         controller.selectedDay = day.day;
         if (null != controller.listener) {
            // The first two arguments are 0 and 1, whereas selectDate's in-week match passes 0 and
            // 0.
            controller.listener.onDateChanged(0, 1, day.year, day.month, day.day, day.isLeap, day.lunarMonth, day.lunarDay);
         }
      }
   }
}
