package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;

import java.util.List;

/**
 * Receives the hot module list for AddAlbumPresenter, stores it in AlbumDataManager and shows it
 * when it is not empty.
 */
class HotModuleCallback extends CallbackHolder.EmptyCallback {

    final AddAlbumPresenter presenter;

    HotModuleCallback(AddAlbumPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object originParam) {
        if (originParam != null) {
            List<ModuleBean> result = (List<ModuleBean>)originParam;
            // An empty list is stored as well; initHotModule treats an empty list as missing, so
            // it requests again next time.
            AlbumDataManager.getInstance().setModules(result);
            if (!result.isEmpty()) {
                presenter.mView.showCheckModules(result);
            }
        }
        presenter.mView.dismissProgressDialog();
    }

    @Override
    public void onFail(Object originParam) {
        // A failure reports nothing to the user; only the dialog is dismissed.
        presenter.mView.dismissProgressDialog();
    }

    @Override
    public void onProgress(Object originParam) {

    }
}
