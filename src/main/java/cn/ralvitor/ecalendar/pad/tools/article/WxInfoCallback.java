/*
 * Handles one page of the watcher list for ArticleDetailPresenter. It moves the mQueryTime cursor
 * and the hasMore flag forward and passes the page to the view. A refresh page, started from
 * cursor 0, marks its first item.
 */
package cn.ralvitor.ecalendar.pad.tools.article;

import cn.ralvitor.ecalendar.pad.bean.net.album.AlbumWatchersBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class WxInfoCallback extends CallbackHolder.EmptyCallback {
    final ArticleDetailPresenter presenter;
    final boolean isRefresh;

    WxInfoCallback(ArticleDetailPresenter presenter, boolean isRefresh) {
        this.presenter = presenter;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onFail(Object msg) {
        // Only non-refresh calls end with onRefresh, on failure and on success alike.
        if (!isRefresh) {
            presenter.mView.onRefresh();
        }
        if (msg instanceof String) {
            presenter.mView.showToast((String) msg);
        } else {
            presenter.mView.showNetError();
        }
    }

    @Override
    public void onSuccess(Object data) {
        AlbumWatchersBean.DataBean mDataBean = (AlbumWatchersBean.DataBean) data;
        // An empty or missing page ends the list in the view but leaves the cursor and hasMore
        // unchanged.
        if (mDataBean != null && mDataBean.getList() != null && !mDataBean.getList().isEmpty()) {
            presenter.mQueryTime = mDataBean.getStart_time();
            presenter.hasMore = mDataBean.isHas_more();
            // On a refresh the first item is flagged as first and given the total: a total_count
            // of 12 puts 12 on item 0.
            if (isRefresh) {
                mDataBean.getList().get(0).setFirst(true);
                mDataBean.getList().get(0).setCount(mDataBean.getTotal_count());
            }
            presenter.mView.onWatchersLoaded(mDataBean.getList());
            // The last page is passed to the view before onBottomReached is called.
            if (!presenter.hasMore) {
                presenter.mView.onBottomReached();
            }
        } else {
            presenter.mView.onBottomReached();
        }
        if (!isRefresh) {
            presenter.mView.onRefresh();
        }
    }

    @Override
    public void onProgress(Object progress) {
    }
}
