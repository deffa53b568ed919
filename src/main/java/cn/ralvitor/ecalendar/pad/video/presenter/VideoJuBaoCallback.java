/*
 * Shows the result of VideoDetailPresenter.handleJuBaoVideo as a toast on both success and
 * failure, but only when the payload is a String; any other payload is ignored.
 */
package cn.ralvitor.ecalendar.pad.video.presenter;

import cn.ralvitor.ecalendar.pad.common.net.DataCallbacks;

class VideoJuBaoCallback extends DataCallbacks.ResultCallback {

    final VideoDetailPresenter presenter;

    VideoJuBaoCallback(VideoDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object msg) {
        if (msg instanceof String) {
            String success = (String) msg;
            presenter.mView.showToast(success);
        }
    }

    @Override
    public void onFail(Object msg) {
        if (msg instanceof String) {
            String error = (String) msg;
            presenter.mView.showToast(error);
        }
    }
}
