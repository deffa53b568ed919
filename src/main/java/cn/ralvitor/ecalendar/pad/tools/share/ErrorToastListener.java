package cn.ralvitor.ecalendar.pad.tools.share;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.tools.share.processor.ShareCallback;

/**
 * Shows no progress and sends no success or failure message. onFailure only posts the error text,
 * as message 10.
 */
class ErrorToastListener extends ShareCallback {

    final SharePopupDialog dialog;

    ErrorToastListener(SharePopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onFailure(int ret, String error) {
        Message msg = this.dialog.handler.obtainMessage(10);
        msg.getData().putString("msg", error);
        this.dialog.handler.sendMessage(msg);
    }

    @Override
    public void onComplete() {
        // Hides any progress dialog (4), then reports finish (1).
        this.dialog.handler.sendEmptyMessage(4);
        this.dialog.handler.sendEmptyMessage(1);
    }

    @Override
    public void onStart() {

    }

}
