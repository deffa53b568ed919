/*
 * Runs once a delete is confirmed: removes the row at the captured position from the activity's
 * dataList and pushes the list back into the adapter.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarEntryActions;

class DeleteCallback implements CalendarEntryActions.ItemCallback {
   final NotSyncItemLongClickListener outer;

   final int position;

   DeleteCallback(NotSyncItemLongClickListener outer, int position) {
      this.outer = outer;
      this.position = position;
   }

   @Override
   public void accept(EcalendarTableDataBean dataBean) {
      // Removes by the index captured at long-press time, not by matching dataBean.
      outer.activity.dataList.remove(position);
      outer.activity.adapter.setItems(outer.activity.dataList);
   }
}
