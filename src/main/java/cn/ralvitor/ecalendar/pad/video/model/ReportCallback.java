/*
 * Rx subscriber for a report request that passes each emitted String code to a DataCallback's
 * onSuccess. Any error becomes onFail with a localized failure message from the app resources, and
 * the Throwable itself is dropped. Completion does nothing, and a null callback makes every event
 * a no-op.
 */
package cn.ralvitor.ecalendar.pad.video.model;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;
import cn.ralvitor.padcalendar.R;

import rx.Subscriber;

class ReportCallback extends Subscriber<String> {
    final VideoModel model;
    final DataCallbacks.DataCallback callback;

    ReportCallback(VideoModel model, DataCallbacks.DataCallback callback) {
        this.model =model;
        this.callback = callback;
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null) {
            callback.onFail(ApplicationManager.context.getString(R.string.jubao_failed));
        }
    }

    @Override
    public void onNext(String code) {
        if (callback != null) {
            callback.onSuccess(code);
        }
    }

    @Override
    public void onCompleted() {

    }
}
