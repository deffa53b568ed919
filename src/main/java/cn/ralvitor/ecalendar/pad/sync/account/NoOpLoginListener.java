/*
 * Empty callback for the account status request: success, error and raw response are all ignored.
 */
package cn.ralvitor.ecalendar.pad.sync.account;

import cn.ralvitor.ecalendar.pad.common.http.BaseResponse;
import cn.ralvitor.ecalendar.pad.common.http.NetRequest;

final class NoOpLoginListener extends NetRequest.JsonCallback<BaseResponse> {
   @Override
   public void onError(com.android.volley.VolleyError error) {
   }

   @Override
   public void onSuccess(BaseResponse response) {
   }

   public void onResponse(BaseResponse response) {
   }
}
