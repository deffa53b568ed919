/*
 * Handles the reply to a novel collect-status query from WebViewActivity and syncs the activity's
 * collect state with the server. Start, failure and progress are ignored.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.bean.net.NovelCollectStatusBean;
import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder.BaseCallback;

class NovelCollectStatusCallback implements BaseCallback {
    final WebViewActivity activity;

    NovelCollectStatusCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    public void onStart() {
    }

    public void onSuccess(Object obj) {
        NovelCollectStatusBean data = (NovelCollectStatusBean) obj;
        // A reply without a data section changes nothing, so the button keeps its current state.
        if (data.data != null) {
            // Only has_collect equal to 1 counts as collected; 0 or any other value sets
            // isPostMode to false.
            this.activity.isPostMode = data.data.has_collect == 1;
            // collectPending is set to the same value as isPostMode, so both flags match the
            // server state.
            this.activity.collectPending = this.activity.isPostMode;
            this.activity.updateCollectButton();
        }
    }

    public void onFail(Object obj) {
    }

    public void onProgress(Object obj) {
    }
}
