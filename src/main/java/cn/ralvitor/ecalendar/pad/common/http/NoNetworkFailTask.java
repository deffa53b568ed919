/*
 * Main-looper task from NetRequest.request reporting a "No NetWork" VolleyError; request posts it
 * only for a non-null callback.
 */
package cn.ralvitor.ecalendar.pad.common.http;

import com.android.volley.VolleyError;

final class NoNetworkFailTask implements Runnable {

    final NetRequest.JsonCallback callback;

    NoNetworkFailTask(NetRequest.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onError(new VolleyError("No NetWork"));
    }
}
