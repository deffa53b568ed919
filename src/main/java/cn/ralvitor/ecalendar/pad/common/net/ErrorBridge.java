/*
 * Volley error listener that hands each VolleyError unchanged to the callback's onError; with a
 * null callback the error is dropped without trace.
 */
package cn.ralvitor.ecalendar.pad.common.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorBridge implements Response.ErrorListener {
    final ApiClient.JsonCallback callback;

    ErrorBridge(ApiClient.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (this.callback != null) {
            this.callback.onError(volleyError);
        }

    }
}
