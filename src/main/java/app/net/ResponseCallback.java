/*
 * Callback with no-argument success and error notifications.
 */
package app.net;

public interface ResponseCallback {
	 void onSuccess();
	 
	 void onError();
}
