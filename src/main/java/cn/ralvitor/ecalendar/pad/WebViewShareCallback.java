package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.tools.share.ShareDialog;

class WebViewShareCallback implements ShareDialog.ShareDialogListener {
    final WebViewActivity activity;

    WebViewShareCallback(WebViewActivity a) {
        this.activity = a;
    }

    /**
     * Share start, success and failure are all ignored by this activity.
     */
    @Override public void onShareStart() { }
    @Override public void onShareSuccess() { }
    @Override public void onShareFail() { }
}
