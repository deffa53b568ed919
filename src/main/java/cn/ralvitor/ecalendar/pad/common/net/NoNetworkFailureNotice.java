/*
 * When run, builds a VolleyError whose message is "No NetWork" and passes it to onError; the
 * callback must be non-null.
 */
package cn.ralvitor.ecalendar.pad.common.net;

import com.android.volley.VolleyError;

class NoNetworkFailureNotice implements Runnable {
    final ApiClient.JsonCallback callback;

    NoNetworkFailureNotice(ApiClient.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onError(new VolleyError("No NetWork"));
    }
}
