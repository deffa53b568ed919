package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.DataOperator;

/**
 * Removes the deleted row once deletion is confirmed.
 */
class DeleteCallback implements DataOperator.ConfirmListener {
   final NotSyncItemLongClickListener outer;

   final int position;

   DeleteCallback(NotSyncItemLongClickListener outer, int position) {
      this.outer = outer;
      this.position = position;
   }

   @Override
   public void onConfirm(EcalendarTableDataBean dataBean) {
      // The row is removed by the position captured at long-press time, so that position must
      // still index the same row. dataBean is not used.
      outer.activity.dataList.remove(position);
      outer.activity.adapter.setData(outer.activity.dataList);
   }
}
