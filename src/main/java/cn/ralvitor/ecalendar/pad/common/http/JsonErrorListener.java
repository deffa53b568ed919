/*
 * Volley error listener wired by NetRequest.postJson: passes each VolleyError unchanged to the
 * callback's onError, and does nothing when postJson was given a null callback.
 */
package cn.ralvitor.ecalendar.pad.common.http;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class JsonErrorListener implements Response.ErrorListener {

    final NetRequest.JsonCallback callback;

    JsonErrorListener(NetRequest.JsonCallback callback) {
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
