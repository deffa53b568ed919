/*
 * Applies one headline video page result to VideoFeedPresenter's view, paging state and cache. It
 * writes hasMore and mCurrentPage back into the presenter so requestVideoList continues or stops,
 * and isRefresh chooses which view methods run.
 */
package cn.ralvitor.ecalendar.pad.video.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoListBean;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;

import java.util.List;

class VideoFeedCallback extends DataCallbacks.ResultCallback {
    final VideoFeedPresenter presenter;
    final boolean showProgress;
    final boolean isRefresh;

    VideoFeedCallback(VideoFeedPresenter presenter, boolean showProgress, boolean isRefresh) {
        this.presenter = presenter;
        this.showProgress = showProgress;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onStart(Object o) {
        // no - op
    }

    @Override
    public void onFail(Object o) {
        if (showProgress) presenter.mView.hideLoading();
        if (isRefresh) {
            presenter.mView.showError();
        } else {
            presenter.mView.onRefreshComplete();
        }
    }

    @Override
    public void onSuccess(Object o) {
        VideoListBean.VideoResponseBean response = (VideoListBean.VideoResponseBean) o;

        if (null != response) {
            // The server's flag is taken first; an empty page below then forces it to false.
            presenter.hasMore = response.hasMore();
            List<VideoBean> list = response.getList();
            if (null != list && !list.isEmpty()) {
                // Advances only when videos arrived; for example, page 1 with ten items leaves
                // mCurrentPage at 2.
                presenter.mCurrentPage++;

                if (isRefresh) {
                    presenter.mView.appendVideos(list);
                    // The cache is overwritten with just this refreshed page, so initVideoList
                    // later restores only the most recent refreshed page, not later appended
                    // pages.
                    presenter.mModel.saveVideoListCache(list);
                } else {
                    presenter.mView.showVideos(list);
                }
                // A page the server marks as the last ends paging, as an empty page does.
                if (!presenter.hasMore) presenter.mView.onLoadMoreComplete();
            } else {
                // The empty view appears only for progress loads, but paging is closed either way.
                if (showProgress) presenter.mView.showEmptyView();
                presenter.hasMore = false;
                presenter.mView.onLoadMoreComplete();
            }
        }

        if (isRefresh) {
            presenter.mView.showError();
        } else {
            presenter.mView.onRefreshComplete();
        }
    }
}
