/*
 * Reloads the history upload photo list when the loading view's retry is tapped.
 */
package cn.ralvitor.ecalendar.pad.tools.album.ui;

import cn.ralvitor.ecalendar.pad.common.LoadingView;

class NewHistoryUploadRetryListener implements LoadingView.OnRetryListener {
    final NewHistoryUploadActivity activity;

    NewHistoryUploadRetryListener(NewHistoryUploadActivity activity) {
        this.activity = activity;
    }

    @Override // cn.ralvitor.ecalendar.pad.common.LoadingView.OnRetryListener
    public void onRetry() {
        this.activity.loadingView.hideLoading();
        NewHistoryUploadActivity host = this.activity;
        // The new timestamp is stored on the activity before the request, so the presenter call
        // and later reads of startTime use the same value.
        host.startTime = System.currentTimeMillis();
        this.activity.presenter.requestHistoryPhotosList(this.activity.startTime);
    }
}
