/*
 * Delivers a fresh "No NetWork" VolleyError to the callback's onError each time it runs; without a
 * null check, a null callback throws.
 */
package cn.ralvitor.ecalendar.pad.common.net;

import com.android.volley.VolleyError;

class NoNetworkFailureNotifier implements Runnable {
    final ApiClient.JsonCallback callback;

    NoNetworkFailureNotifier(ApiClient.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        this.callback.onError(new VolleyError("No NetWork"));
    }
}
