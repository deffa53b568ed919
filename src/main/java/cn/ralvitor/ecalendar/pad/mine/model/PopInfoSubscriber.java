/*
 * Receives the top ad from MinePopManager.loadTopAd on the main thread and passes it to onSuccess,
 * or passes an error to onFail. A null callback drops both. Completion triggers no callback call.
 */
package cn.ralvitor.ecalendar.pad.mine.model;

import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class PopInfoSubscriber extends rx.Subscriber<AdDexBean> {

    final MinePopManager presenter;
    final CallbackHolder.EmptyCallback callback;

    PopInfoSubscriber(MinePopManager presenter, CallbackHolder.EmptyCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onNext(AdDexBean data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null) {
            callback.onFail(e);
        }
    }

    @Override
    public void onCompleted() {
        // 完成
    }
}
