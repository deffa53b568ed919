/*
 * Fetches ad JSON through peacockManager with arguments 62 and "home_toutiao_icon". A non-empty
 * result goes to the fragment's handler as message 20010, and an empty or null one is dropped.
 */
package cn.ralvitor.ecalendar.pad;

import android.text.TextUtils;

class FetchToutiaoIconTask implements Runnable {
   final ECalendarFragment owner;

   FetchToutiaoIconTask(ECalendarFragment fragment) {
      owner = fragment;
   }

   @Override
   public void run() {
      String apiResult = owner.peacockManager.getCommonADJSONDataNet(owner.activity, 62, "home_toutiao_icon");
      if (!TextUtils.isEmpty(apiResult)) {
         owner.handler.obtainMessage(20010, apiResult).sendToTarget();
      }
   }
}
