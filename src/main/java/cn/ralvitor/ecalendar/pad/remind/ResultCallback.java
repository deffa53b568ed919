package cn.ralvitor.ecalendar.pad.remind;

/**
 * Outcome of an asynchronous load: the loaded object, or a failure with a tip (often empty).
 */
public interface ResultCallback {
    void onSuccess(Object result);

    void onFailure(String message);
}
