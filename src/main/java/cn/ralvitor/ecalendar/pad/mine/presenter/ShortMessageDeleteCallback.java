/*
 * Handles the result of ShortMessageSettingPresenter.doDelet. A progress dialog covers the
 * request. A failure shows the payload's text as a toast and closes the dialog. Success closes the
 * dialog and then calls showErrorAndExit.
 */
package cn.ralvitor.ecalendar.pad.mine.presenter;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class ShortMessageDeleteCallback extends CallbackHolder.EmptyCallback {
    final ShortMessageSettingPresenter presenter;

    ShortMessageDeleteCallback(ShortMessageSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onProgress(Object obj) {
        presenter.mShortMessageSettingView.showProgressDialog();
    }

    @Override
    public void onFail(Object obj) {
        presenter.mShortMessageSettingView.showToast(obj.toString());
        presenter.mShortMessageSettingView.dismissProgressDialog();
    }

    @Override
    public void onSuccess(Object obj) {
        // The dialog is dismissed before showErrorAndExit is called.
        presenter.mShortMessageSettingView.dismissProgressDialog();
        presenter.mShortMessageSettingView.showErrorAndExit();
    }
}
