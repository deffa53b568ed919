/*
 * Receives the parsed card list from CalendarCardModel.requestCardList on the main thread and
 * forwards it to the caller's EmptyCallback. Status 1000 becomes onSuccess with the list, any
 * other status becomes onStep with desc, and each forwarded result ends with onFinish.
 */
package cn.ralvitor.ecalendar.pad.calendar.cardmodel;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardListBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

import rx.Subscriber;

class CardListSubscriber extends Subscriber<CalendarCardListBean> {
    final CalendarCardModel model;
    final CallbackHolder.EmptyCallback callback;

    CardListSubscriber(CalendarCardModel model, CallbackHolder.EmptyCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    /**
     * The Observable built in requestCardList only calls onNext or onError, so this method is
     * never reached from there.
     */
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // Errors from building params, posting, parsing or caching land here. No onProgress is
        // ever sent on this path, since the subscriber has no start hook.
        if (callback != null) {
            callback.onFail(e);
            callback.onFinish();
        }
    }

    @Override
    public void onNext(CalendarCardListBean calendarCardListBean) {
        // A null bean, from a blank or malformed reply, is dropped without any callback.
        if (callback != null && calendarCardListBean != null) {
            if (calendarCardListBean.status == 1000) {
                callback.onSuccess(calendarCardListBean.data);
            } else {
                callback.onStep(calendarCardListBean.desc, calendarCardListBean.status);
            }
            callback.onFinish();
        }
    }

}
