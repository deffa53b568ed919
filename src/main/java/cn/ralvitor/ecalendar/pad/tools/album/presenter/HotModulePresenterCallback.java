/*
 * Handles the hot template fetch started by HotModulePresenter. On success it caches the list in
 * AlbumDataManager and shows it if non-empty. On failure it only dismisses the progress dialog,
 * and progress is ignored.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;

import java.util.List;

class HotModulePresenterCallback extends CallbackHolder.EmptyCallback {
    final HotModulePresenter presenter;

    HotModulePresenterCallback(HotModulePresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onFail(Object object) {
        this.presenter.mView.dismissProgressDialog();
    }

    @Override
    public void onSuccess(Object object) {
        if (object != null) {
            List<ModuleBean> list = (List) object;
            // An empty list is still cached, replacing any earlier one but showing nothing, so a
            // later initHotModule fetches again.
            AlbumDataManager.getInstance().setModules(list);
            if (!list.isEmpty()) {
                this.presenter.mView.showModuleList(list);
            }
        }
        this.presenter.mView.dismissProgressDialog();
    }

    @Override
    public void onProgress(Object object) {
    }
}
