/*
 * Retrying on the main activity's loading view refetches the radio list, passing true to
 * fetchRadioList.
 */
package cn.ralvitor.ecalendar.pad.night;

import cn.ralvitor.ecalendar.pad.common.LoadingView;

class TalkMainRetryListener implements LoadingView.OnRetryListener {
    final NightTalkMainActivity activity;

    TalkMainRetryListener(NightTalkMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.fetchRadioList(true);
    }
}
