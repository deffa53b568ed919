/*
 * Runnable that CacheReadTask posts to its handler when reading or parsing throws; it reports a
 * new VolleyError to the task's callback, if there is one.
 */
package cn.ralvitor.ecalendar.pad.common.http;

import com.android.volley.VolleyError;

/**
 * 出现错误
 */
class CacheErrorNotifierAlt implements Runnable {

    final CacheReadTask task;

    CacheErrorNotifierAlt(CacheReadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onError(new VolleyError("失败"));
        }
    }
}
