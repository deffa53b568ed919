/*
 * Stand-in for the one-key login SDK's HTTP request (renamed ShanYan, not served). The carrier
 * login backend is outside code: nothing is sent, and the callback hears that the request failed.
 */
package app.auth.sdk.network;

import android.content.Context;

public class HttpRequest {
    private final String url;

    public HttpRequest(String url, Context context) {
        this.url = url;
    }

    public void post(String body, RequestCallback callback) {
        callback.onFailure("request not sent", "no login service for " + url);
    }
}
