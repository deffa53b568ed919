/*
 * Receives share lifecycle events: onStart from the worker thread, then onComplete, onError with a
 * message, or onFailure with a code.
 */
package cn.ralvitor.ecalendar.pad.tools.share.processor;

public abstract class ShareCallback {
    public abstract void onComplete();

    public abstract void onError(String message);

    public abstract void onFailure(int errorCode, String message);

    public abstract void onStart();
}
