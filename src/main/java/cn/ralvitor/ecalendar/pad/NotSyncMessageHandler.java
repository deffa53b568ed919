/*
 * Drives the not-synced list through messages on the handler's thread. Message 4 merges a loaded
 * page into dataList, then posts 2 for the first page or 3 for later ones. Message 2 syncs the
 * footer with hasMore and creates or refreshes the adapter. Message 3 refreshes the items and
 * drops the footer once nothing more remains. Message 1 does nothing.
 */
package cn.ralvitor.ecalendar.pad;

import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.tools.record.RecordListAdapter;

import java.util.ArrayList;

class NotSyncMessageHandler extends Handler {
   final ShowNotSyncDataActivity activity;

   NotSyncMessageHandler(ShowNotSyncDataActivity activity) {
      this.activity = activity;
   }

   public void handleMessage(Message msg) {
      switch (msg.what) {
      case 1:
         break;
      case 2:
         // The footer count checks stop the footer being added twice or removed when absent.
         if (activity.hasMore && activity.listView.getFooterViewsCount() < 1) {
            activity.listView.addFooterView(activity.footerView);
         } else if (!activity.hasMore && activity.listView.getFooterViewsCount() > 0) {
            activity.listView.removeFooterView(activity.footerView);
         }

         // The adapter is created once, on the first page; later messages only replace its items.
         if (activity.adapter == null) {
            activity.adapter = new RecordListAdapter(activity.listView, activity.dataList, activity);
            activity.listView.setAdapter(activity.adapter);
         } else {
            activity.adapter.setItems(activity.dataList);
         }
         break;
      case 3:
         if (activity.adapter != null) {
            activity.adapter.setItems(activity.dataList);
         }

         if (!activity.hasMore && activity.listView.getFooterViewsCount() > 0) {
            activity.listView.removeFooterView(activity.footerView);
         }
         break;
      case 4:
         int nextPage = msg.arg1;
         ArrayList<EcalendarTableDataBean> objList = (ArrayList<EcalendarTableDataBean>)msg.obj;
         if (objList != null) {
            // A page of 1 or less replaces the list. For example, arg1 2 appends to the rows
            // already shown.
            if (nextPage <= 1) {
               activity.dataList.clear();
            }

            activity.dataList.addAll(objList);
         }

         // A null obj leaves dataList untouched, but the count and the follow-up message still
         // happen.
         activity.countAfter = activity.dataList.size();
         // The reload flag is cleared only when the row count differs from countBefore.
         if (activity.countAfter != activity.countBefore && activity.needReload) {
            activity.needReload = false;
         }

         if (nextPage <= 1) {
            activity.handler.sendEmptyMessage(2);
         } else {
            activity.handler.sendEmptyMessage(3);
         }
      }

   }
}
