package cn.ralvitor.ecalendar.pad.tools.share;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.tools.share.processor.ShareCallback;

/**
 * Callback of the WeChat processors. A sent request only hands over to WeChat; its result comes
 * back through ShareContext.sendShareResult from the WeChat entry activity.
 */
class WeChatProgressListener extends ShareCallback {
    final SharePopupDialog dialog;

    WeChatProgressListener(SharePopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        ShareContext.shareReturned = false;
    }

    @Override
    public void onComplete() {
        WeChatLauncher.isSharing = true;
    }

    @Override
    public void onError(String message) {
        Message msg = this.dialog.handler.obtainMessage(10);
        msg.getData().putString("msg", message);
        this.dialog.handler.sendMessage(msg);
    }

    @Override
    public void onFailure(int errorCode, String message) {
        this.dialog.handler.sendEmptyMessage(2);
    }
}
