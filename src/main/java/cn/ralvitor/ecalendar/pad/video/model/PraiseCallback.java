/*
 * Rx subscriber for a praise request. It logs the Boolean result and then passes it to a
 * DataCallback's onSuccess. Errors and completion are ignored, so when the request fails the
 * DataCallback gets neither onSuccess nor onFail.
 */
package cn.ralvitor.ecalendar.pad.video.model;

import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;

import base.util.log.Logger;

import rx.Subscriber;

class PraiseCallback extends Subscriber<Boolean> {
    final VideoModel model;
    final DataCallbacks.DataCallback callback;

    PraiseCallback(VideoModel model, DataCallbacks.DataCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Boolean result) {
        Logger.debug("Request praise result is [" + result + "]");
        if (callback != null) {
            callback.onSuccess(result);
        }
    }

    @Override
    public void onCompleted() {

    }
}
