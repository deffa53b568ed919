/*
 * Runnable reporting a new VolleyError with message "No NetWork" to onError; a null callback
 * throws NullPointerException, since nothing checks it.
 */
package cn.ralvitor.ecalendar.pad.common.net;

import com.android.volley.VolleyError;

class NoNetworkFailure implements Runnable {
    final ApiClient.JsonCallback callback;

    NoNetworkFailure(ApiClient.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onError(new VolleyError("No NetWork"));
    }
}
