/*
 * Posted by StringRequestTask with the non-empty asset text, so onPostSuccess runs on the
 * handler's thread after onSuccess ran on the background thread.
 */
package cn.ralvitor.ecalendar.pad.common.http;

final class SuccessStringTask implements Runnable {

    final StringRequestTask task;
    final String result;

    SuccessStringTask(StringRequestTask task, String result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        NetRequest.StringCallback cb = task.callback;
        if (cb != null) {
            cb.onPostSuccess(result);
        }
    }
}
