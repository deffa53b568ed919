/*
 * Volley error listener that always prints the error's stack trace first, even with a null
 * callback, then passes the VolleyError to onError when a callback exists.
 */
package cn.ralvitor.ecalendar.pad.common.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorForwarder implements Response.ErrorListener {
    final ApiClient.JsonCallback callback;

    ErrorForwarder(ApiClient.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        volleyError.printStackTrace();
        if (this.callback != null) {
            this.callback.onError(volleyError);
        }

    }
}
