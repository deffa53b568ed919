package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.tools.share.ShareDialog;

class WebViewShareCallback implements ShareDialog.ShareDialogListener {
    final WebViewActivity activity;

    WebViewShareCallback(WebViewActivity a) {
        this.activity = a;
    }

    /**
     * Share success, failure and cancel are all ignored by this activity.
     */
    @Override public void onShareCancel() { }
    @Override public void onShareSuccess() { }
    @Override public void onShareFail() { }
}
