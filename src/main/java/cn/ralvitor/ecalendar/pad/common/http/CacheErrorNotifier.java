/*
 * Runnable that CacheReadTask posts to its handler when parsing yields null; it reports a new
 * VolleyError to the task's callback, if there is one.
 */
package cn.ralvitor.ecalendar.pad.common.http;

import com.android.volley.VolleyError;

/**
 * 数据读取失败
 */
class CacheErrorNotifier implements Runnable {

    final CacheReadTask task;

    CacheErrorNotifier(CacheReadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onError(new VolleyError("失败"));
        }
    }
}
