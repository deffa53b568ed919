/*
 * Result handler for a collect request made by WebViewActivity, the mirror of the cancel handler.
 * Success marks the activity as collected and refreshes its collect button. It then shows either a
 * success dialog or a toast, depending on the activity's own check.
 */
package cn.ralvitor.ecalendar.pad;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder.BaseCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class CollectCallback implements BaseCallback {
    final WebViewActivity activity;

    CollectCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    public void onStart() {

    }

    @Override
    public void onFail(Object obj) {
        // Failure leaves isPostMode untouched and only releases the busy flag, so the button keeps
        // its previous state.
        this.activity.collectBusy = false;
        ViewUtils.showToast(this.activity, "收藏失败,请重试");
    }

    @Override
    public void onSuccess(Object obj) {
        this.activity.isPostMode = true;
        this.activity.updateCollectButton();
        this.activity.collectBusy = false;
        // The dialog and the toast never both show; when shouldShowCollectDialog is true, the
        // dialog replaces the toast.
        if (activity.shouldShowCollectDialog()) {
            activity.showCollectSuccessDialog();
        } else {
            ViewUtils.showToast((Context) this.activity, R.string.collect_success);
        }
    }

    @Override
    public void onProgress(Object obj) {

    }
}
