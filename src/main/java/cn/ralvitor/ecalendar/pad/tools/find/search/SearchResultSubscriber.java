/*
 * Forwards the keyword-search stream from SearchRepository.searchLocal to a BaseCallback. onStart
 * reports progress with null, onNext hands the list to onSuccess, and onError passes the throwable
 * to onFail. Completion does nothing, and a null callback silences every event. In RxJava 1,
 * onStart runs on the subscribing thread rather than the main thread.
 */
package cn.ralvitor.ecalendar.pad.tools.find.search;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.tools.find.item.FindItem;

import rx.Subscriber;

import java.util.List;

/**
 * 本地搜索结果的订阅者
 */

class SearchResultSubscriber extends Subscriber<List<FindItem>> {

    final SearchRepository owner;
    final CallbackHolder.BaseCallback callback;

    SearchResultSubscriber(SearchRepository owner, CallbackHolder.BaseCallback callback) {
        this.owner = owner;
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
    public void onNext(List<FindItem> str) {
        if (callback != null) {
            callback.onSuccess(str);
        }
    }
}
