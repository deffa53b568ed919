/*
 * Receives the week grid loaded for the week after the selection and writes it into the WeekView
 * captured at request time. The highlighted day is the controller's selectedDay as read when data
 * arrives. fromCache is ignored.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.WeekView;

import java.util.ArrayList;

class NextWeekLoadCallback implements ApplicationManager.MonthLoadCallback {
   final WeekViewController controller;

   final WeekView targetView;

   NextWeekLoadCallback(WeekViewController controller, WeekView targetView) {
      this.controller = controller;
      this.targetView = targetView;
   }

   @Override
   public void onMonthLoaded(ArrayList<CalendarDay> weekGrids, boolean fromCache) {
      targetView.setWeekData(weekGrids, controller.selectedDay);
   }
}
