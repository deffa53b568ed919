/*
 * Handles the result of ShortMessageSettingPresenter.query. The progress dialog opens on progress
 * and closes on both failure and success. A failure shows nothing else. On success, data is shown
 * only when the payload is a ShortMessageData.
 */
package cn.ralvitor.ecalendar.pad.mine.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.mine.ShortMessageBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class ShortMessageQueryCallback extends CallbackHolder.EmptyCallback {
    final ShortMessageSettingPresenter presenter;

    ShortMessageQueryCallback(ShortMessageSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onProgress(Object obj) {
        presenter.mShortMessageSettingView.showProgressDialog();
    }

    @Override
    public void onFail(Object obj) {
        presenter.mShortMessageSettingView.dismissProgressDialog();
    }

    @Override
    public void onSuccess(Object obj) {
        // Dismissing first means a null or unexpected payload still closes the dialog, even though
        // nothing is shown.
        presenter.mShortMessageSettingView.dismissProgressDialog();
        if (obj instanceof ShortMessageBean.ShortMessageData) {

            ShortMessageBean.ShortMessageData data = (ShortMessageBean.ShortMessageData) obj;
            presenter.mShortMessageSettingView.showShortMessage(data);

        }
    }
}
