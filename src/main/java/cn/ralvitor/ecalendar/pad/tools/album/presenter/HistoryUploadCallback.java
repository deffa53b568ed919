/*
 * Reports the history photo request made by HistoryUploadPresenter to its view: a progress dialog
 * while the request runs, the UploadPhotoResponseBean on success, and a message on failure.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.album.UploadPhotoResponseBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class HistoryUploadCallback extends CallbackHolder.EmptyCallback {
    private final HistoryUploadPresenter presenter;

    HistoryUploadCallback(HistoryUploadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onProgress(Object data) {
        presenter.mView.showProgressDialog();
    }

    @Override
    public void onFail(Object data) {
        if (data instanceof String) {
            presenter.mView.showToast((String) data);
        } else {
            presenter.mView.showNetError();
        }
        presenter.mView.dismissProgressDialog();
        // After a failure the dialog is dismissed and the view is switched back with
        // showUploading; a String payload was shown as the toast, and any other payload as the
        // generic network error.
        presenter.mView.showUploading();
    }

    @Override
    public void onSuccess(Object data) {
        presenter.mView.dismissProgressDialog();
        presenter.mView.showUploadResult((UploadPhotoResponseBean) data);
    }
}
