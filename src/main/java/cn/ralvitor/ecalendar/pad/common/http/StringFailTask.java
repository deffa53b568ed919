/*
 * Posted by StringRequestTask when the asset text is null or empty; reports the same fixed-message
 * VolleyError as StringExceptionTask to onError.
 */
package cn.ralvitor.ecalendar.pad.common.http;

import com.android.volley.VolleyError;

final class StringFailTask implements Runnable {

    final StringRequestTask task;

    StringFailTask(StringRequestTask task) {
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
