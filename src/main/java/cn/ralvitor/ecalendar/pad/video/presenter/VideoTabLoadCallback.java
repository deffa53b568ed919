/*
 * Handles the tab-list response that VideoTabPresenter.refreshVideoTab requests, and counts it
 * usable only when it has tabs. Its video list then seeds VideoCache under key "1" if that entry
 * is empty. The tabs are saved through the model and shown after checkRecTab. Any other result,
 * including a failure, ends in the empty view, and the progress dialog is dismissed on every path.
 */
package cn.ralvitor.ecalendar.pad.video.presenter;

import cn.ralvitor.ecalendar.pad.bean.net.video.VideoBean;
import cn.ralvitor.ecalendar.pad.bean.net.video.VideoListBean;
import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;
import cn.ralvitor.ecalendar.pad.video.cache.VideoCache;

import java.util.List;

class VideoTabLoadCallback extends DataCallbacks.ResultCallback {

    final VideoTabPresenter presenter;

    VideoTabLoadCallback(VideoTabPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart(Object msg) {
        presenter.mView.showProgressDialog();
    }

    @Override
    public void onSuccess(Object msg) {
        VideoListBean.VideoResponseBean videoListBean = (VideoListBean.VideoResponseBean) msg;
        if (videoListBean != null && videoListBean.getTab() != null && !videoListBean.getTab().isEmpty()) {
            if (videoListBean.getList() != null && !videoListBean.getList().isEmpty()) {
                // An existing cached list is never replaced, so a newer response does not
                // overwrite videos already cached for tab "1".
                List<VideoBean> videoBeans = VideoCache.getInstance().getVideoList("1");
                if (videoBeans == null || videoBeans.isEmpty()) {
                    VideoCache.getInstance().putVideoList("1", videoListBean.getList());
                }
            }

            presenter.mModel.saveVideoTabCache(videoListBean.getTab());
            presenter.mView.showVideoTabs(presenter.checkRecTab(videoListBean.getTab()));
        } else {
            presenter.mView.showEmptyView();
        }
        presenter.mView.dismissProgressDialog();
    }

    @Override
    public void onFail(Object msg) {
        if (msg instanceof String) {
            String errorMsg = (String) msg;
            presenter.mView.showToast(errorMsg);
        } else {
            presenter.mView.showNetError();
        }
        presenter.mView.showEmptyView();
        presenter.mView.dismissProgressDialog();
    }
}
