/*
 * Handles the hot-word link request. It shows a progress dialog while the request runs and
 * dismisses it on success or failure, then passes a non-blank link to the view's keyword display.
 */
package cn.ralvitor.ecalendar.pad.tools.find.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.search.SearchUrlBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;

class UrlCallback extends CallbackHolder.EmptyCallback {

    final SearchPresenter presenter;

    UrlCallback(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onProgress(Object object) {
        presenter.mView.showProgressDialog();
    }

    @Override
    public void onSuccess(Object object) {
        presenter.mView.dismissProgressDialog();
        if (object == null) {
            return;
        }
        SearchUrlBean.SearchUrl url = (SearchUrlBean.SearchUrl) object;
        // A blank link is reported as a network error, while a null result is simply ignored.
        if (StringUtils.isBlank(url.getUrl())) {
            presenter.mView.showNetError();
            return;
        }
        presenter.mView.showKeyword(url.getUrl());
    }

    @Override
    public void onFail(Object error) {
        presenter.mView.dismissProgressDialog();
        // A String error is shown as a toast; any other error type falls back to the network error
        // view.
        if (error instanceof String) {
            String msg = (String) error;
            presenter.mView.showToast(msg);
            return;
        }
        presenter.mView.showNetError();
    }
}
