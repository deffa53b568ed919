/*
 * Retry handler for the second-tab loading view: it reloads the items for the activity's current
 * firstId.
 */
package cn.ralvitor.ecalendar.pad.tools.dream;

import cn.ralvitor.ecalendar.pad.common.LoadingView;

class DreamSecondTabLoadingListener implements LoadingView.OnRetryListener {
    final DreamSecondTabActivity activity;

    DreamSecondTabLoadingListener(DreamSecondTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadItems(activity.firstId);
    }
}
