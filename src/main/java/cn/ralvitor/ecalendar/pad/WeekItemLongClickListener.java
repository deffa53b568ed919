/*
 * Reports the long-pressed day of the currently shown week to the listener's onDaySelected.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.WeekView;

import java.util.ArrayList;

class WeekItemLongClickListener implements WeekView.ItemLongClickListener {
   final WeekViewController controller;

   WeekItemLongClickListener(WeekViewController controller) {
      this.controller = controller;
   }

   @Override
   public void onItemLongClick(int position) {
      ArrayList<CalendarDay> data = ((WeekView)controller.flowView.getNowSelectView()).getData();
      if (null != data) {
         // position must be a valid index into data; otherwise get throws
         // IndexOutOfBoundsException.
         CalendarDay gridInfo = data.get(position);
         if (null != controller.listener) {
            controller.listener.onDaySelected(gridInfo);
         }

      }
   }
}
