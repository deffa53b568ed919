/*
 * Runnable that, when run, calls the stored result callback's onResult with a null result.
 */
package cn.ralvitor.ecalendar.pad.common;

class CallbackNotifier implements Runnable{
    final ResultLoader.ResultCallback callback;
    CallbackNotifier(ResultLoader.ResultCallback resultCallback) {
        callback = resultCallback;
    }
    @Override
    public void run() {
        callback.onResult(null);
    }
}
