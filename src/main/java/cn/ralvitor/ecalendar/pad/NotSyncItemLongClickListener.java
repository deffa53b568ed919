/*
 * On long-press, asks dataManager to confirm deleting the row, with a DeleteCallback bound to the
 * same position and the activity's class name.
 */
package cn.ralvitor.ecalendar.pad;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;

class NotSyncItemLongClickListener implements AdapterView.OnItemLongClickListener {
   final ShowNotSyncDataActivity activity;

   NotSyncItemLongClickListener(ShowNotSyncDataActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
      // False leaves an out-of-range press, such as the footer, unconsumed. True consumes a real
      // row's press, so no item click follows it.
      if (position >= activity.dataList.size()) {
         return false;
      }
      EcalendarTableDataBean bean = activity.dataList.get(position);
      activity.dataManager.confirmDelete(bean, new DeleteCallback(this, position),
            ShowNotSyncDataActivity.class.getName());
      return true;
   }
}
