package cn.ralvitor.ecalendar.pad.tools.share;

import android.content.DialogInterface;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final ShareHandler handler;

    ProgressCancelListener(ShareHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // shareManager is static and may be null. Cancelling also clears the running share's
        // callback, so the manager no longer holds this dialog's listener.
        if (SharePopupDialog.shareManager != null) {
            ViewUtils.log("share progress cancel");
            SharePopupDialog.shareManager.cancelShare();
        }
    }
}
