/*
 * Forwards the outcome of a DreamActivity data request: a success makes the activity show its
 * recent dreams, and every other callback does nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class DreamActivityDataCallback implements CallbackHolder.ExtendedCallback {
    final DreamActivity activity;

    DreamActivityDataCallback(DreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(Object result) {
        // The result argument is ignored, so showRecentDreams takes no data from this callback.
        activity.showRecentDreams();
    }

    @Override
    public void onProgress(Object o) {

    }

    @Override
    public void onPartial(Object o) {

    }

    @Override
    public void onRetry(Object o) {

    }

    @Override
    public void onFail(Object result) {

    }
}
