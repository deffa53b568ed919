/*
 * Puts the schedule reply into the mine page table. A non-empty list is shown, while an empty list
 * or a failure hides the loading state, and a Throwable failure is also logged.
 */
package cn.ralvitor.ecalendar.pad.mine.presenter;

import base.util.log.Logger;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

import java.util.List;

class MineUgcCallback extends CallbackHolder.EmptyCallback {
    final MinePresenter presenter;

    MineUgcCallback(MinePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Object o) {
        presenter.mView.hideTableLoading();
        if (o instanceof Throwable) {
            Throwable throwable = (Throwable) o;
            Logger.log(throwable.getMessage());
        }
    }

    @Override
    public void onSuccess(Object o) {
        // A null payload changes nothing, so the loading state stays as it was.
        if (o != null) {
            List list = (List) o;
            if (!list.isEmpty()) {
                presenter.mView.showTableData(list);
            } else {
                presenter.mView.hideTableLoading();
            }
        }
    }
}
