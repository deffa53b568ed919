/*
 * Completes a FetchPageThread request. In both outcomes it first clears the activity's loading
 * flag, then posts to the activity's handler: message 1 carrying the result on success, or an
 * empty message 3 on failure.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import cn.ralvitor.ecalendar.pad.remind.ResultCallback;

class WishActionCallback implements ResultCallback {
    final FetchPageThread fetchThread;

    WishActionCallback(FetchPageThread fetchThread) {
        this.fetchThread = fetchThread;
    }

    @Override
    public void onSuccess(Object obj) {
        this.fetchThread.activity.isLoading = false;
        this.fetchThread.activity.handler.obtainMessage(1, obj).sendToTarget();
    }

    @Override
    public void onFailure(String reason) {
        this.fetchThread.activity.isLoading = false;
        this.fetchThread.activity.handler.sendEmptyMessage(3);
    }
}
