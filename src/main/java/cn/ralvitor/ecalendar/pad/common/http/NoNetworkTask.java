/*
 * Main-looper task from NetRequest.postJson reporting a "No NetWork" VolleyError; postJson posts
 * it only for a non-null callback.
 */
package cn.ralvitor.ecalendar.pad.common.http;

import com.android.volley.VolleyError;

final class NoNetworkTask implements Runnable {

    final NetRequest.JsonCallback callback;

    NoNetworkTask(NetRequest.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onError(new VolleyError("No NetWork"));
    }
}
