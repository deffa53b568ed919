package cn.ralvitor.ecalendar.pad.common.net;

import c.a.a.y;

class NoNetworkFailureNotifier implements Runnable {
    final ApiClient.JsonCallback callback;

    NoNetworkFailureNotifier(ApiClient.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Requires a non-null callback; it is called directly.
        this.callback.onError(new y("No NetWork"));
    }
}
