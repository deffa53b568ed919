/*
 * Handles the save request from ShortMessageSettingPresenter.saveMessage without a progress
 * dialog, since onProgress is empty. A failure toasts the payload's text, and success calls the
 * parent handler and then onSaveResult.
 */
package cn.ralvitor.ecalendar.pad.mine.presenter;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class ShortMessageSaveCallback extends CallbackHolder.EmptyCallback {
    final ShortMessageSettingPresenter presenter;

    ShortMessageSaveCallback(ShortMessageSettingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFail(Object obj) {
        presenter.mShortMessageSettingView.showToast(obj.toString());

    }

    @Override
    public void onSuccess(Object obj) {
        super.onSuccess(obj);
        presenter.mShortMessageSettingView.onSaveResult();
    }

    @Override
    public void onProgress(Object obj) {

    }
}
