/*
 * Links the loading view's retry action to the activity's reload, so a retry restarts loading the
 * discussion.
 */
package cn.ralvitor.ecalendar.pad.night;

import cn.ralvitor.ecalendar.pad.common.LoadingView;

class DiscussRetryListener implements LoadingView.OnRetryListener {
    final NightDiscussActivity activity;

    DiscussRetryListener(NightDiscussActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.reload();
    }
}
