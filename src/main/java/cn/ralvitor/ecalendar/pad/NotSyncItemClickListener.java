/*
 * Opens the tapped row of the not-synced list through the activity's dataManager.
 */
package cn.ralvitor.ecalendar.pad;

import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;

class NotSyncItemClickListener implements AdapterView.OnItemClickListener {
   final ShowNotSyncDataActivity activity;

   NotSyncItemClickListener(ShowNotSyncDataActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
      // A position past dataList, such as the footer added while more pages exist, is ignored.
      if (position >= activity.dataList.size()) {
         return;
      }
      EcalendarTableDataBean bean = activity.dataList.get(position);
      // Rows with lineType 7 are not opened.
      if (bean.lineType == 7) {
         return;
      }

      activity.dataManager.viewEntry(bean);
   }
}
