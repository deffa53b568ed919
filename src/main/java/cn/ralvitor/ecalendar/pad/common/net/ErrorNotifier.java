/*
 * Forwards each Volley failure as the same VolleyError to the callback's onError; a null callback
 * means the failure is ignored silently.
 */
package cn.ralvitor.ecalendar.pad.common.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorNotifier implements Response.ErrorListener {
    final ApiClient.JsonCallback callback;

    ErrorNotifier(ApiClient.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (this.callback != null) {
            this.callback.onError(volleyError);
        }

    }
}
