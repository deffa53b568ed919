/*
 * Posted by StringRequestTask when reading the asset throws; reports a fixed-message VolleyError,
 * the same one StringFailTask uses, to the StringCallback's onError.
 */
package cn.ralvitor.ecalendar.pad.common.http;

import com.android.volley.VolleyError;

final class StringExceptionTask implements Runnable {

    final StringRequestTask task;

    StringExceptionTask(StringRequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        NetRequest.StringCallback cb = task.callback;
        if (cb != null) {
            cb.onError(new VolleyError("失败"));
        }
    }
}
