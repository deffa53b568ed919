/*
 * Result handler for a cancel-collect request made by WebViewActivity. On success it switches the
 * activity out of collected mode, redraws the collect button, and shows a success toast. On
 * failure it only shows a retry toast.
 */
package cn.ralvitor.ecalendar.pad;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.common.http.CallbackHolder.BaseCallback;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class CancelCollectCallback implements BaseCallback {
    final WebViewActivity activity;

    CancelCollectCallback(WebViewActivity activity) {
        this.activity = activity;
    }

    public void onStart() {

    }

    @Override
    public void onFail(Object obj) {
        // Clearing collectBusy on both paths releases the activity's guard, so the user can try
        // again.
        this.activity.collectBusy = false;
        ViewUtils.showToast(this.activity, "取消收藏失败,请重试");
    }

    @Override
    public void onSuccess(Object obj) {
        // The state is set before updateCollectButton runs, so the button redraws from the new
        // value.
        this.activity.isPostMode = false;
        this.activity.updateCollectButton();
        this.activity.collectBusy = false;
        ViewUtils.showToast((Context) this.activity, R.string.cancel_collect_success);
    }

    @Override
    public void onProgress(Object obj) {

    }
}
