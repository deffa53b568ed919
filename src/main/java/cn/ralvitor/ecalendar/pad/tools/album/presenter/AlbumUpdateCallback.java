package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

/**
 * Handles an album update request for AlbumEditPresenter, reporting the Boolean outcome and any
 * failure through its view.
 */
class AlbumUpdateCallback extends CallbackHolder.EmptyCallback {

    final AlbumEditPresenter presenter;
    /**
     * The updated album's id and title, kept only to pass to the view on a true result.
     */
    final int albumId;
    final String albumTitle;

    AlbumUpdateCallback(AlbumEditPresenter presenter, int albumId, String albumTitle) {
        this.presenter = presenter;
        this.albumId = albumId;
        this.albumTitle = albumTitle;
    }

    @Override
    public void onSuccess(Object originParam) {
        presenter.mView.dismissProgressDialog();
        // A true result passes the id and title to showRequestError, false shows a fixed toast,
        // and a result of any other type only dismisses the dialog.
        if (originParam instanceof Boolean) {
            Boolean flag = (Boolean) originParam;
            if (flag) {
                presenter.mView.showRequestError(albumId, albumTitle);
            } else {
                presenter.mView.showToast("更新失败!");
            }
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
    }

    @Override
    public void onProgress(Object originParam) {
        presenter.mView.showLoading();
    }
}
