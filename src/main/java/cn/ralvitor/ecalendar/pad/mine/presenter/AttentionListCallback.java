/*
 * Applies one page of the followed-users list to the presenter's view. A refresh replaces the list
 * or shows the empty view, while a later page appends items and always ends the load-more state.
 * Every successful reply also stores the next cursor and the has-more flag on the presenter, which
 * requestList reads for the next page.
 */
package cn.ralvitor.ecalendar.pad.mine.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.mine.AttentionBean;
import cn.ralvitor.ecalendar.pad.bean.net.mine.AttentionResultBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

import java.util.List;

class AttentionListCallback extends CallbackHolder.EmptyCallback {
    final AttentionPresenter presenter;
    final boolean showLoading;
    final boolean isRefresh;

    AttentionListCallback(AttentionPresenter presenter, boolean showLoading, boolean isRefresh) {
        this.presenter = presenter;
        this.showLoading = showLoading;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onProgress(Object o) {
        // showLoading is fixed at construction, so a request can run without the full loading
        // view.
        if (showLoading) {
            presenter.mView.showLoading();
        }
    }

    @Override
    public void onFail(Object o) {
        // A failed refresh shows the network-error view, while a failed later page only stops the
        // load-more indicator. A String reason is toasted as is; anything else shows the error
        // view.
        if (isRefresh) {
            presenter.mView.showNetError();
        } else {
            presenter.mView.finishLoadingMore();
        }
        if (o instanceof String) {
            String message = (String) o;
            presenter.mView.showToast(message);
        } else {
            presenter.mView.showError();
        }
    }

    @Override
    public void onSuccess(Object o) {
        AttentionResultBean.AttentionResult result = (AttentionResultBean.AttentionResult) o;
        if (result != null) {
            // start_time becomes the cursor for the next page, and has_more decides whether
            // requestList sends it.
            presenter.mTimestamp = result.start_time;
            presenter.hasMore = result.has_more;
            List<AttentionBean> list = result.list;
            if (list != null && !list.isEmpty()) {
                if (isRefresh) {
                    presenter.mView.showList(list);
                } else {
                    presenter.mView.addItems(list);
                }
            } else {
                if (isRefresh) {
                    presenter.mView.showEmptyView();
                } else {
                    presenter.mView.showError();
                }
            }
            // Runs even when this page had items. With an empty last page, showError is called
            // twice.
            if (!presenter.hasMore) {
                presenter.mView.showError();
            }
        }
        if (!isRefresh) {
            presenter.mView.finishLoadingMore();
        }
    }
}
