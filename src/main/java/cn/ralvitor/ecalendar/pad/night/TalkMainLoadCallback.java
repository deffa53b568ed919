/*
 * Drives the main activity's loading view for the radio list load. Start and success hide it, and
 * failure shows its error state. Success also sets hasRadioList, binds the play data and then
 * syncs the selected index.
 */
package cn.ralvitor.ecalendar.pad.night;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder;

class TalkMainLoadCallback implements CallbackHolder.BaseCallback {

    final NightTalkMainActivity activity;

    TalkMainLoadCallback(NightTalkMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.loadingView.hideLoading();
    }

    @Override
    public void onFail(Object obj) {
        activity.loadingView.showError();
    }

    @Override
    public void onSuccess(Object obj) {
        activity.hasRadioList = true;
        activity.loadingView.hideLoading();
        activity.bindPlayData();
        activity.syncSelectedIndex();
    }

    @Override
    public void onProgress(Object obj) {
    }
}
