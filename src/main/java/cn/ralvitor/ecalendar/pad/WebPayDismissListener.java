/*
 * Dismiss listener for a ListDialog shown by WebViewActivity. When the dialog is dismissed while
 * the activity is not paused, it also calls cancel on that dialog; while the activity is paused it
 * does nothing.
 */
package cn.ralvitor.ecalendar.pad;

import android.content.DialogInterface;

import cn.ralvitor.ecalendar.pad.common.ListDialog;

class WebPayDismissListener implements DialogInterface.OnDismissListener {
    final WebViewActivity activity;
    final ListDialog dialog;

    WebPayDismissListener(WebViewActivity webViewActivity, ListDialog listDialog) {
        this.activity = webViewActivity;
        this.dialog = listDialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if (!this.activity.activityPaused) {
            this.dialog.cancel();
        }
    }
}
