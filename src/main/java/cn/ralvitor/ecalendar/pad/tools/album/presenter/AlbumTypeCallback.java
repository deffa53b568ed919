/*
 * Receives the album type list request made for a ModulePresenter and reports it to that
 * presenter's view, dismissing the progress dialog at the end whether the request succeeds or
 * fails.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumTypeBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;

import java.util.List;

class AlbumTypeCallback extends CallbackHolder.EmptyCallback {
    private final ModulePresenter presenter;

    AlbumTypeCallback(ModulePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onProgress(Object data) {
        presenter.mView.showProgressDialog();
    }

    @Override
    public void onFail(Object data) {
        // onTypeLoadFailed is called before the message; a String payload becomes the toast text
        // and anything else shows the generic network error.
        presenter.mView.onTypeLoadFailed();
        if (data instanceof String) {
            presenter.mView.showToast((String) data);
        } else {
            presenter.mView.showNetError();
        }
        presenter.mView.dismissProgressDialog();
    }

    @Override
    public void onSuccess(Object data) {
        if (data != null) {
            // The cast is unchecked. A non-empty list has its first type marked selected before
            // the view shows it; that type then goes to handleTypeSelect and the list is stored in
            // AlbumDataManager. A null or empty result only dismisses the dialog.
            List<AlbumTypeBean> typeList = (List<AlbumTypeBean>) data;
            if (!typeList.isEmpty()) {
                typeList.get(0).setSelected(true);
                presenter.mView.showAlbumTypes(typeList);
                presenter.handleTypeSelect(typeList.get(0));
                AlbumDataManager.getInstance().setAlbumTypes(typeList);
            }
        }
        presenter.mView.dismissProgressDialog();
    }
}
