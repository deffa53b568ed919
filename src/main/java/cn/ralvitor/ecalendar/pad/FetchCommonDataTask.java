/*
 * Fetches ad JSON through peacockManager with arguments 14 and an empty string. A non-empty result
 * goes to the fragment's handler as message 20004, and an empty or null one is dropped.
 */
package cn.ralvitor.ecalendar.pad;

import android.text.TextUtils;

class FetchCommonDataTask implements Runnable {
   final ECalendarFragment owner;

   FetchCommonDataTask(ECalendarFragment fragment) {
      owner = fragment;
   }

   @Override
   public void run() {
      String apiResult = owner.peacockManager.getCommonADJSONDataNet(owner.activity, 14, "");
      if (!TextUtils.isEmpty(apiResult)) {
         owner.handler.obtainMessage(20004, apiResult).sendToTarget();
      }
   }
}
