/*
 * Handles an album delete request for AlbumEditPresenter, moving its view through loading, the
 * outcome and the dismissal of the progress dialog.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class AlbumDeleteCallback extends CallbackHolder.EmptyCallback {

    final AlbumEditPresenter presenter;

    AlbumDeleteCallback(AlbumEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object originParam) {
        presenter.mView.dismissProgressDialog();
        // A true result refreshes the page, false shows a fixed toast and closes the view, and a
        // result of any other type only dismisses the dialog.
        if (originParam instanceof Boolean) {
            Boolean flag = (Boolean) originParam;
            if (flag) {
                presenter.mView.refreshPage();
            } else {
                presenter.mView.showToast("删除失败!");
                presenter.mView.closeView();
            }
        }
    }

    @Override
    public void onFail(Object originParam) {
        // A String failure is shown to the user as a message; any other failure falls back to the
        // generic network error.
        if (originParam instanceof String) {
            String message = (String) originParam;
            presenter.mView.showToast(message);
        } else {
            presenter.mView.showNetError();
        }
        presenter.mView.dismissProgressDialog();
    }

    @Override
    public void onProgress(Object originParam) {
        presenter.mView.showLoading();
    }
}
