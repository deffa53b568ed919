package cn.ralvitor.ecalendar.pad.tools.album.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.album.ModuleBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

import java.util.List;

/**
 * Receives one category's module list for ModulePresenter. It puts an auto-match entry at the
 * front, marks the selection, shows the list and caches it under the category id.
 */
class ModuleListCallback extends CallbackHolder.EmptyCallback {

    final ModulePresenter presenter;
    /**
     * The category id the request was made for, used as the key in mModuleListCache.
     */
    final long cacheKey;

    ModuleListCallback(ModulePresenter presenter, long key) {
        this.presenter = presenter;
        this.cacheKey = key;
    }

    @Override
    public void onSuccess(Object originParam) {
        if (originParam != null) {
            List<ModuleBean> result = (List<ModuleBean>)originParam;
            ModuleBean bean = new ModuleBean();
            bean.setId(-1L);
            bean.setMatch(true);
            // The entry is always added at the front, so checkCurrentList always finds an element
            // at index 0. Its id -1 is the presenter's no-module-chosen id.
            result.add(0, bean);

            presenter.checkCurrentList(result);
            presenter.mModuleListCache.put(cacheKey, result);
        }
        presenter.mView.dismissProgressDialog();
    }

    @Override
    public void onFail(Object originParam) {
        if (originParam instanceof String) {
            String message = (String)originParam;
            presenter.mView.showToast(message);
        }
        else {
            presenter.mView.showNetError();
        }
        presenter.mView.dismissProgressDialog();
    }

    @Override
    public void onProgress(Object originParam) {
        presenter.mView.showProgressDialog();
    }
}
