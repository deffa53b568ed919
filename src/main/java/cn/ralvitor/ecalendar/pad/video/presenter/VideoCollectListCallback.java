/*
 * Handles each page of the collected-video list that VideoDetailPresenter.requestCollectList
 * starts, and writes the paging state straight into the presenter's fields. A non-empty page
 * advances mCurrentPage and goes to the view and the cache append, while an empty page ends
 * paging.
 */
package cn.ralvitor.ecalendar.pad.video.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoListBean;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;

import java.util.List;

class VideoCollectListCallback extends DataCallbacks.ResultCallback {

    final VideoDetailPresenter presenter;

    VideoCollectListCallback(VideoDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object msg) {
        VideoListBean.VideoResponseBean videoListBean = (VideoListBean.VideoResponseBean) msg;
        // A null response changes nothing, so the next requestCollectList asks for the same page
        // again.
        if (videoListBean != null) {
            presenter.hasMore = videoListBean.hasMore();
            List<VideoBean> videoList = videoListBean.getList();
            if (videoList != null && !videoList.isEmpty()) {
                presenter.mCurrentPage++;
                presenter.mView.showRelatedVideos(videoList);
                presenter.handleVideoListAppend(presenter.mVideoType, videoList);
            } else {
                presenter.hasMore = false;
                presenter.mView.onLoadMoreComplete();
            }
        }
    }

    @Override
    public void onStart(Object msg) {
    }

    /**
     * A failure is ignored, which keeps mCurrentPage and hasMore, so a later call retries the same
     * page.
     */
    @Override
    public void onFail(Object msg) {
    }
}
