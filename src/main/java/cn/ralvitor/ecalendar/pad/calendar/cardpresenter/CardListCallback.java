/*
 * Receives the card-config fetch started by CalendarCardPresenter.init and drives the view's
 * progress dialog and card list. For a non-empty list it also has the presenter take the snapshot
 * and write the local cache.
 */
package cn.ralvitor.ecalendar.pad.calendar.cardpresenter;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CardConfigBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

import java.util.List;

/**
 * Drives the card-settings view from the card-settings fetch. A failure, a non-1000 status or an empty
 * list all end in mView.onError.
 */
class CardListCallback extends CallbackHolder.EmptyCallback {
    final CalendarCardPresenter presenter;

    CardListCallback(CalendarCardPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onProgress(Object f) {
        presenter.mView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        presenter.mView.dismissProgressDialog();
    }

    @Override
    public void onFail(Object fail) {
        // Both run, so the view shows the network message and also enters its error state.
        presenter.mView.showNetError();
        presenter.mView.onError();
    }

    @Override
    public void onSuccess(Object result) {
        if (result != null) {
            // This is an unchecked cast of CalendarCardConfigBean.data, passed by
            // CardConfigCallback, to a list of CardConfigBean. A null result is ignored.
            List<CardConfigBean> cards = (List<CardConfigBean>) result;
            if (cards.isEmpty()) {
                presenter.mView.onError();
            } else {
                // The list is shown first and then snapshotted and cached, so later edits are
                // compared against the list exactly as received.
                presenter.mView.showCardConfigs(cards);
                presenter.copyOriginList(cards);
                presenter.saveCalendarCardList(cards);
            }
        }
    }

    @Override
    public void onStep(String desc, int status) {
        presenter.mView.showToast(desc);
        presenter.mView.onError();
    }
}
