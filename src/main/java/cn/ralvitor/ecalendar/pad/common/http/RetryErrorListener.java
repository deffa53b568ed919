/*
 * Volley error listener wired by NetRequest.request; forwards each VolleyError unchanged to the
 * callback's onError, or does nothing when the callback is null.
 */
package cn.ralvitor.ecalendar.pad.common.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class RetryErrorListener implements Response.ErrorListener {

    final NetRequest.JsonCallback callback;

    RetryErrorListener(NetRequest.JsonCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        NetRequest.JsonCallback cb = callback;
        if (cb != null) {
            cb.onError(error);
        }
    }
}
