/*
 * Posted by JsonRequestTask after a non-null parse, so checkSession receives the response on the
 * handler's thread after onSuccess already ran on the background thread.
 */
package cn.ralvitor.ecalendar.pad.common.http;

final class JsonSuccessTask implements Runnable {

    final JsonRequestTask task;
    final BaseResponse result;

    JsonSuccessTask(JsonRequestTask task, BaseResponse result) {
        this.task = task;
        this.result = result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        NetRequest.JsonCallback cb = task.callback;
        if (cb != null) {
            cb.checkSession(result);
        }
    }
}
