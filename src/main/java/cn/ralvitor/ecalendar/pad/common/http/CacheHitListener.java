/*
 * Volley success listener that hands each BaseResponse to the callback's checkSession method
 * rather than onSuccess; with a null callback the response is dropped.
 */
package cn.ralvitor.ecalendar.pad.common.http;

import com.android.volley.Response;

final class CacheHitListener implements Response.Listener<BaseResponse> {

    final NetRequest.JsonCallback callback;

    CacheHitListener(NetRequest.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(BaseResponse response) {
        // 成功
        if (callback != null) {
            callback.checkSession(response);
        }
    }
}
