/*
 * Adapts a Volley error callback to a NetRequest.JsonCallback: the error's stack trace is printed,
 * then the error is passed to onError when a callback exists.
 */
package cn.ralvitor.ecalendar.pad.common.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class CacheErrorListener implements Response.ErrorListener {

    final NetRequest.JsonCallback callback;

    CacheErrorListener(NetRequest.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();

        // 失败
        if (callback != null) {
            callback.onError(error);
        }
    }
}
