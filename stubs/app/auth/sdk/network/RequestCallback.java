/* Stand-in for the one-key login SDK's HTTP callback (renamed ShanYan, not served). */
package app.auth.sdk.network;

public abstract class RequestCallback {
    public abstract void onSuccess(String response);

    public abstract void onFailure(String error, String message);
}
