/*
 * Handles the hot template fetch for HotModuleListPresenter. It shows a progress dialog while
 * loading and, on success, caches the list in AlbumDataManager and displays it. It reports
 * failures as a toast or a network error, and dismisses the dialog after either outcome.
 */
package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.tools.album.AlbumDataManager;

import java.util.List;

class HotModuleLoadCallback extends CallbackHolder.EmptyCallback {
    final HotModuleListPresenter presenter;

    HotModuleLoadCallback(HotModuleListPresenter presenter) {
        super();
        this.presenter = presenter;
    }

    @Override
    public void onProgress(Object object) {
        this.presenter.mView.showProgressDialog();
    }

    @Override
    public void onFail(Object object) {
        // A String failure is shown as its message; anything else, null included, falls back to
        // the generic network error.
        if (object instanceof String) {
            this.presenter.mView.showToast((String) object);
        } else {
            this.presenter.mView.showNetError();
        }
        this.presenter.mView.dismissProgressDialog();
    }

    @Override
    public void onSuccess(Object object) {
        // A null result skips caching, so any previously stored list stays. The unchecked cast
        // expects a list of ModuleBean.
        if (object != null) {
            List<ModuleBean> recommentModule = (List) object;
            AlbumDataManager.getInstance().setModules(recommentModule);
            this.presenter.mView.showModules(recommentModule);
        }
        this.presenter.mView.dismissProgressDialog();
    }
}
