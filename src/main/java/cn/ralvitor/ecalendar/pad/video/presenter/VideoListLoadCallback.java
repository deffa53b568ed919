/*
 * Applies one normal video-list response to VideoDetailPresenter. A non-empty page advances the
 * page counter, is shown and is appended to the cache, while an empty page ends paging. The
 * refresh indicator is closed on success and on failure. When isLoadMore is set, a failure shows
 * the model's cached list instead.
 */
package cn.ralvitor.ecalendar.pad.video.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoListBean;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;

import java.util.List;

/**
 * Handles one page load for VideoDetailPresenter and updates its paging state. isLoadMore decides
 * whether the loading view is shown and hidden.
 */
class VideoListLoadCallback extends DataCallbacks.ResultCallback {
    final VideoDetailPresenter presenter;
    final boolean isLoadMore;

    VideoListLoadCallback(VideoDetailPresenter presenter, boolean isLoadMore) {
        this.presenter = presenter;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onStart(Object msg) {
        if (isLoadMore) {
            presenter.mView.showProgressDialog();
        }
    }

    @Override
    public void onSuccess(Object msg) {
        // A null response skips the paging changes but still closes the refresh and progress
        // indicators below.
        VideoListBean.VideoResponseBean videoListBean = (VideoListBean.VideoResponseBean) msg;
        if (videoListBean != null) {
            presenter.hasMore = videoListBean.hasMore();
            List<VideoBean> videoList = videoListBean.getList();
            if (videoList != null && !videoList.isEmpty()) {
                presenter.mCurrentPage++;
                presenter.mView.showRelatedVideos(videoList);
                presenter.handleVideoListAppend(presenter.mVideoType, videoList);
            } else {
                // The empty view appears only when nothing has loaded yet, while the page is still
                // 1.
                if (presenter.mCurrentPage == 1) {
                    presenter.mView.showEmptyView();
                }
                presenter.hasMore = false;
                presenter.mView.onLoadMoreComplete();
            }
        }
        presenter.mView.onRefreshComplete();
        if (isLoadMore) {
            presenter.mView.dismissProgressDialog();
        }
    }

    @Override
    public void onFail(Object msg) {
        // For the type "today" errors are not shown; the remaining steps still run.
        if (!StringUtils.isEqual(presenter.mVideoType, "today")) {
            if (msg instanceof String) {
                String errorMsg = (String) msg;
                presenter.mView.showToast(errorMsg);
            } else {
                presenter.mView.showNetError();
            }
        }
        presenter.mView.onRefreshComplete();
        if (isLoadMore) {
            List<VideoBean> details = presenter.mModel.getVideoListCache();
            if (details == null || details.isEmpty()) {
                presenter.mView.showEmptyView();
            } else {
                // The page advances as if a network page had loaded, so the next request moves
                // past it.
                presenter.mCurrentPage++;
                presenter.mView.showRelatedVideos(details);
            }
            presenter.mView.dismissProgressDialog();
        }
    }
}
