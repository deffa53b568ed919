/*
 * Volley error listener for string requests that forwards each VolleyError to the string
 * callback's onError, or ignores it when the callback is null.
 */
package cn.ralvitor.ecalendar.pad.common.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class StringErrorForwarder implements Response.ErrorListener {
    final ApiClient.StringCallback callback;

    StringErrorForwarder(ApiClient.StringCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (this.callback != null) {
            this.callback.onError(volleyError);
        }

    }
}
