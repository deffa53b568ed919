/*
 * Main-looper task from requestJson and requestWithBody reporting a "No NetWork" VolleyError to
 * onError; callers post it only for a non-null callback.
 */
package cn.ralvitor.ecalendar.pad.common.http;

import com.android.volley.VolleyError;

final class NoNetworkErrorTask implements Runnable {

    final NetRequest.JsonCallback callback;

    NoNetworkErrorTask(NetRequest.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onError(new VolleyError("No NetWork"));
    }
}
