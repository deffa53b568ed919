/*
 * Handles the reply to the config submit from handleEditComplete. On success it shows, snapshots
 * and caches the returned list, then sets refreshing and edit mode from resetToDefault. A failure
 * or non-1000 status shows only a message and leaves the view's content as it is.
 */
package cn.ralvitor.ecalendar.pad.calendar.cardpresenter;

import cn.ralvitor.ecalendar.pad.bean.net.calendar.CardConfigBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

import java.util.List;

class CardSaveCallback extends CallbackHolder.EmptyCallback {
    final CalendarCardPresenter presenter;
    /**
     * Chosen when the submit is made, and applied only after a successful reply.
     */
    final boolean resetToDefault;

    CardSaveCallback(CalendarCardPresenter presenter, boolean resetToDefault) {
        this.presenter = presenter;
        this.resetToDefault = resetToDefault;
    }

    @Override
    public void onProgress(Object p) {
        presenter.mView.showProgressDialog();
    }

    @Override
    public void onFinish() {
        presenter.mView.dismissProgressDialog();
    }

    @Override
    public void onFail(Object fail) {
        presenter.mView.showNetError();
    }

    @Override
    public void onSuccess(Object result) {
        if (result != null) {
            List<CardConfigBean> list = (List<CardConfigBean>) result;
            presenter.mView.showCardConfigs(list);
            presenter.copyOriginList(list);
            presenter.saveCalendarCardList(list);
            // After a reset, both refreshing and edit mode are set to true. After a normal save,
            // both are set to false.
            presenter.mView.setRefreshing(resetToDefault);
            presenter.mView.setEditMode(resetToDefault);
        }
    }

    @Override
    public void onStep(String desc, int status) {
        presenter.mView.showToast(desc);
    }
}
