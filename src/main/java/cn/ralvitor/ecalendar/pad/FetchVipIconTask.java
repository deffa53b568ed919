/*
 * Fetches ad JSON through peacockManager with arguments 71 and "home_vip_icon". A non-empty result
 * goes to the fragment's handler as message 20013, and an empty or null one is dropped.
 */
package cn.ralvitor.ecalendar.pad;

import android.text.TextUtils;

class FetchVipIconTask implements Runnable {
   final ECalendarFragment owner;

   FetchVipIconTask(ECalendarFragment fragment) {
      owner = fragment;
   }

   @Override
   public void run() {
      String apiResult = owner.peacockManager.getCommonADJSONDataNet(owner.activity, 71, "home_vip_icon");
      if (!TextUtils.isEmpty(apiResult)) {
         owner.handler.obtainMessage(20013, apiResult).sendToTarget();
      }
   }
}
