package cn.ralvitor.ecalendar.pad.video.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoListBean;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;

import java.util.List;

/**
 * One page of the headline list for VideoListPresenter; it updates the presenter's paging state.
 */
class VideoListPageCallback extends DataCallbacks.ResultCallback {
    final VideoListPresenter presenter;
    final boolean showProgress;
    final boolean isRefresh;

    VideoListPageCallback(VideoListPresenter presenter, boolean showProgress, boolean isRefresh) {
        this.presenter = presenter;
        this.showProgress = showProgress;
        this.isRefresh = isRefresh;
    }

    @Override
    public void onStart(Object o) {
    }

    @Override
    public void onFail(Object o) {
        if (isRefresh) {
            presenter.mView.showError();
        } else {
            presenter.mView.hideLoading();
        }
    }

    @Override
    public void onSuccess(Object o) {
        VideoListBean.VideoResponseBean response = (VideoListBean.VideoResponseBean) o;
        if (null != response) {
            presenter.hasMore = response.hasMore();
            List<VideoBean> list = response.getList();
            if (null != list && !list.isEmpty()) {
                presenter.mCurrentPage++;
                if (isRefresh) {
                    presenter.mView.appendVideos(list);
                    presenter.mModel.saveVideoListCache(list);
                } else {
                    presenter.mView.showVideos(list);
                }
            } else {
                if (showProgress) presenter.mView.showEmptyView();
                presenter.hasMore = false;
            }
        }
        if (isRefresh) {
            presenter.mView.showError();
        }
        if (!presenter.hasMore) {
            presenter.mView.onLoadMoreComplete();
        } else if (!isRefresh) {
            presenter.mView.onRefreshComplete();
        }
    }
}
