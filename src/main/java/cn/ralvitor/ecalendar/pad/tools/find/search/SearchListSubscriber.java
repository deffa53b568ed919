/*
 * Forwards the recent-records stream from SearchRepository.loadRecentRecords to a BaseCallback.
 * onStart reports progress with null, onNext hands the list to onSuccess, and onError passes the
 * throwable to onFail. Completion does nothing, and a null callback silences all events. In RxJava
 * 1, onStart runs on the thread that calls subscribe, not on the main thread the other events are
 * observed on.
 */
package cn.ralvitor.ecalendar.pad.tools.find.search;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.tools.find.item.FindItem;

import rx.Subscriber;

import java.util.List;

/**
 * 本地记录列表的订阅者
 */

class SearchListSubscriber extends Subscriber<List<FindItem>> {

    final SearchRepository owner;
    final CallbackHolder.BaseCallback callback;

    SearchListSubscriber(SearchRepository repository, CallbackHolder.BaseCallback callback) {
        owner = repository;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onProgress(null);
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        if (callback != null) {
            callback.onFail(e);
        }
    }

    @Override
    public void onNext(List<FindItem> t) {
        if (callback != null) {
            callback.onSuccess(t);
        }
    }
}
