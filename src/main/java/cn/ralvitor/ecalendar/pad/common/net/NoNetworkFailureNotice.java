package cn.ralvitor.ecalendar.pad.common.net;

import c.a.a.y;

class NoNetworkFailureNotice implements Runnable {
    final ApiClient.JsonCallback callback;

    NoNetworkFailureNotice(ApiClient.JsonCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The callback must be non-null; it is not checked.
        this.callback.onError(new y("No NetWork"));
    }
}
