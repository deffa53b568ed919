/*
 * Bridges loadWish results to the record activity's handler: a failure sends empty message 6, and
 * a success sends message 5 carrying the parsed result object.
 */
package cn.ralvitor.ecalendar.pad.tools.astro.wishing;

import cn.ralvitor.ecalendar.pad.remind.ResultCallback;

class ResultHandler implements ResultCallback {
    final LoadWishDetailThread owner;

    ResultHandler(LoadWishDetailThread thread) {
        owner = thread;
    }

    public void onFailure(String message) {
        owner.activity.handler.sendEmptyMessage(6);
    }

    public void onSuccess(Object obj) {
        owner.activity.handler.obtainMessage(5, obj).sendToTarget();
    }
}
