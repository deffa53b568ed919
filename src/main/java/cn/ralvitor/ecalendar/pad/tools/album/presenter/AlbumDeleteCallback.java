package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class AlbumDeleteCallback extends CallbackHolder.EmptyCallback {

    final AlbumEditPresenter presenter;

    AlbumDeleteCallback(AlbumEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object originParam) {
        presenter.mView.hideLoading();
        // Non-Boolean results only hide loading.
        if (originParam instanceof Boolean) {
            Boolean flag = (Boolean) originParam;
            if (flag) {
                presenter.mView.refreshPage();
            } else {
                presenter.mView.showMessage("删除失败!");
                presenter.mView.prepare();
            }
        }
    }

    @Override
    public void onFail(Object originParam) {
        if (originParam instanceof String) {
            String str = (String) originParam;
            presenter.mView.showMessage(str);
        } else {
            // A failure without a message uses showError here, not showNetError.
            presenter.mView.showError();
        }
        presenter.mView.hideLoading();
    }

    @Override
    public void onProgress(Object originParam) {
        presenter.mView.showLoading();
    }
}
