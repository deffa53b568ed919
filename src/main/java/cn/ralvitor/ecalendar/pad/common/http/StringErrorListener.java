/*
 * Passes a Volley error of a text request to the callback's onError, and drops it when no callback
 * was given.
 */
package cn.ralvitor.ecalendar.pad.common.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** Hands a failed text request to StringCallback.onError. */
final class StringErrorListener implements Response.ErrorListener {
    final NetRequest.StringCallback callback;

    StringErrorListener(NetRequest.StringCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
