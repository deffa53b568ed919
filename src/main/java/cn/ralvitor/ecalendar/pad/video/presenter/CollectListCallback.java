/*
 * Turns the result of one collected-videos page request into view updates for
 * VideoCollectPresenter and advances its paging state. showProgress decides whether the progress
 * dialog, loading and empty views are touched, and isRefresh chooses which view methods run.
 */
package cn.ralvitor.ecalendar.pad.video.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoListBean;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;

import java.util.List;

class CollectListCallback extends DataCallbacks.ResultCallback {
    final VideoCollectPresenter presenter;
    final boolean showProgress;
    final boolean isRefresh;

    CollectListCallback(VideoCollectPresenter presenter, boolean showProgress, boolean isRefresh) {
        this.presenter = presenter;
        this.showProgress = showProgress;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onStart(Object o) {
        // The dialog is opened only for showProgress requests, matching the dismiss calls at the
        // end of onFail and onSuccess.
        if (showProgress) presenter.mView.showProgressDialog();
    }

    @Override
    public void onFail(Object o) {
        if (showProgress) presenter.mView.hideLoading();
        if (isRefresh) {
            presenter.mView.onRefreshComplete();
        } else {
            presenter.mView.showError();
        }

        if (showProgress) {
            presenter.mView.dismissProgressDialog();
        }
    }

    @Override
    public void onSuccess(Object o) {
        VideoListBean.VideoResponseBean response = (VideoListBean.VideoResponseBean) o;

        if (null != response) {
            // hasMore and mCurrentPage are written back into the presenter, so its next
            // requestCollectList call asks for the following page or returns early.
            presenter.hasMore = response.hasMore();
            List<VideoBean> list = response.getList();
            if (null != list && !list.isEmpty()) {
                // Advances only when items came back; for example, after page 1 returns ten
                // videos, mCurrentPage becomes 2.
                presenter.mCurrentPage++;
                if (isRefresh) {
                    presenter.mView.appendVideos(list);
                } else {
                    presenter.mView.showVideos(list);
                }
            } else {
                if (showProgress) presenter.mView.showEmptyView();
                // An empty page ends paging until a refresh resets hasMore to true.
                presenter.hasMore = false;
                presenter.mView.onLoadMoreComplete();
            }
        }

        if (isRefresh) {
            presenter.mView.onRefreshComplete();
        } else {
            presenter.mView.showError();
        }

        if (showProgress) {
            presenter.mView.dismissProgressDialog();
        }
    }
}
