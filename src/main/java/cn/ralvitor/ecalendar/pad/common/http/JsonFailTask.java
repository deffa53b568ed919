/*
 * Runnable that JsonRequestTask posts when Gson yields a null response; it reports the same
 * fixed-message VolleyError as JsonExceptionTask, so both cases look identical to onError.
 */
package cn.ralvitor.ecalendar.pad.common.http;

import com.android.volley.VolleyError;

final class JsonFailTask implements Runnable {

    final JsonRequestTask task;

    JsonFailTask(JsonRequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        NetRequest.JsonCallback cb = task.callback;
        if (cb != null) {
            cb.onError(new VolleyError("失败"));
        }
    }
}
