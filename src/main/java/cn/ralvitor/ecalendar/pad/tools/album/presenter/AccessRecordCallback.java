/*
 * Relays the outcome of an access-record request from AlbumEditPresenter to its view. It shows a
 * loading indicator while the request runs, shows a toast for text failures and shows the result
 * on success, and it dismisses the progress dialog on both outcomes.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class AccessRecordCallback extends CallbackHolder.EmptyCallback {
    final AlbumEditPresenter presenter;

    AccessRecordCallback(AlbumEditPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onProgress(Object object) {
        presenter.mView.showLoading();
    }

    @Override
    public void onFail(Object object) {
        // A failure object that is not a String gets no toast, but the dialog is still dismissed.
        if (object instanceof String) {
            presenter.mView.showToast((String) object);
        }
        presenter.mView.dismissProgressDialog();
    }

    @Override
    public void onSuccess(Object object) {
        presenter.mView.dismissProgressDialog();
        presenter.mView.showResult(object);
    }
}
