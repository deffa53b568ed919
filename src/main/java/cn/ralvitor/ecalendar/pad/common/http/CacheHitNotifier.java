package cn.ralvitor.ecalendar.pad.common.http;

/** Posted by CacheReadTask after onSuccess: runs the session check on the handler's thread. */
final class CacheHitNotifier implements Runnable {
    final CacheReadTask task;
    final BaseResponse response;

    CacheHitNotifier(CacheReadTask task, BaseResponse response) {
        this.task = task;
        this.response = response;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.checkSession(response);
        }
    }
}
