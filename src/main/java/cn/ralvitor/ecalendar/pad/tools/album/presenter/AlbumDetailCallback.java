/*
 * Handles an album detail request for AlbumEditPresenter, passing a detail response to the view
 * or, on failure, an error and the empty state.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumDetailResponseBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class AlbumDetailCallback extends CallbackHolder.EmptyCallback {

    final AlbumEditPresenter presenter;

    AlbumDetailCallback(AlbumEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object originParam) {
        presenter.mView.dismissProgressDialog();
        // A result of any other type is dropped once the dialog is dismissed.
        if (originParam instanceof AlbumDetailResponseBean) {
            AlbumDetailResponseBean response = (AlbumDetailResponseBean) originParam;
            presenter.mView.showAlbumDetail(response);
        }
    }

    @Override
    public void onFail(Object originParam) {
        if (originParam instanceof String) {
            String message = (String) originParam;
            presenter.mView.showToast(message);
        } else {
            presenter.mView.showNetError();
        }
        presenter.mView.dismissProgressDialog();
        // Every failure, with a message or without one, ends in the no-data state.
        presenter.mView.showNoData();
    }

    @Override
    public void onProgress(Object originParam) {
        presenter.mView.showLoading();
    }
}
