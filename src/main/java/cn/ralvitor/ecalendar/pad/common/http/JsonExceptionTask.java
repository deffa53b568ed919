/*
 * Runnable that JsonRequestTask posts to its handler when reading or parsing the asset throws; it
 * reports a fixed-message VolleyError to the callback's onError.
 */
package cn.ralvitor.ecalendar.pad.common.http;

import com.android.volley.VolleyError;

final class JsonExceptionTask implements Runnable {

    final JsonRequestTask task;

    JsonExceptionTask(JsonRequestTask task) {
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
