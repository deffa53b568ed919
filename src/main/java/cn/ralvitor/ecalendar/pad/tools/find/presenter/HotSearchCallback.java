/*
 * Drives the hot-word request. It shows a progress dialog while the request runs and dismisses it
 * on success or failure. It then passes the word list to the presenter, which clears the hot area
 * when the list is null or empty.
 */
package cn.ralvitor.ecalendar.pad.tools.find.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.search.SearchHotBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

import java.util.List;

/**
 * <pre>
 *     desc : 热门搜索回调
 * </pre>
 */
class HotSearchCallback extends CallbackHolder.EmptyCallback {

    final SearchPresenter presenter;

    HotSearchCallback(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onProgress(Object object) {
        presenter.mView.showProgressDialog();
    }

    @Override
    public void onSuccess(Object object) {
        presenter.mView.dismissProgressDialog();
        // A null success returns right after dismissing and leaves the hot area as it was, unlike
        // onFail.
        if (object == null) {
            return;
        }
        List<SearchHotBean> data = (List<SearchHotBean>) object;
        presenter.handleHotSearch(data);
    }

    @Override
    public void onFail(Object error) {
        presenter.mView.dismissProgressDialog();
        presenter.handleHotSearch(null);
    }
}
