/*
 * Runnable whose run() always calls onError with a new VolleyError carrying "No NetWork"; it
 * requires a non-null callback or throws.
 */
package cn.ralvitor.ecalendar.pad.common.net;

import com.android.volley.VolleyError;

class NoNetworkFailureReporter implements Runnable {
    final ApiClient.JsonCallback callback;

    NoNetworkFailureReporter(ApiClient.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onError(new VolleyError("No NetWork"));
    }
}
