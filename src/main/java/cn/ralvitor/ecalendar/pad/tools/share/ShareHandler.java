/*
 * Maps message codes from the share callbacks to dialog actions. Codes 0, 1 and 2 forward success,
 * cancel and failure to the dialog's action listener when one is set. Codes 3 and 4 show and hide
 * a progress dialog, and 6, 8, 10 and 11 show toasts.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class ShareHandler extends Handler {
    final SharePopupDialog dialog;

    ShareHandler(SharePopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (dialog.actionListener != null) {
                    dialog.actionListener.onShareSuccess();
                }
                break;
            case 1:
                if (dialog.actionListener != null) {
                    dialog.actionListener.onShareCancel();
                }
                break;
            case 2:
                if (dialog.actionListener != null) {
                    dialog.actionListener.onShareFailed();
                }
                break;
            case 3:
                // Builds a new progress dialog on each 3 and stores it in innerDialog so that code
                // 4 can dismiss it. It is shown only while the activity is not finishing and the
                // popup itself is still showing.
                dialog.innerDialog =
                    ViewUtils.createProgressDialog(
                        dialog.activity,
                        dialog.appContext.getResources().getString(R.string.share_now),
                        true);
                dialog.innerDialog.setCanceledOnTouchOutside(true);
                dialog.innerDialog
                    .setOnCancelListener(new ProgressCancelListener(this));
                if (!dialog.activity.isFinishing() && dialog.isShowing()){
                    dialog.innerDialog.show();
                }
                break;
            case 4:
                // Dismisses only while the popup is also still showing; otherwise the progress
                // dialog is left as it is.
                if (dialog.innerDialog != null && dialog.innerDialog.isShowing() && dialog.isShowing()) {
                    dialog.innerDialog.dismiss();
                }
                break;
            case 6:
                Toast.makeText(dialog.appContext, dialog.appContext.getResources().getString(R.string.more_share_23), Toast.LENGTH_SHORT).show();
                break;
            case 8:
                ViewUtils.showToast(dialog.appContext, R.string.no_app_can_use);
                // falls through to also show any message text
            case 10:
                String error = msg.getData().getString("msg");
                if (!TextUtils.isEmpty(error)){
                    ViewUtils.showToast(dialog.activity, error);
                }
                break;
            case 11:
                // The toast text is obj, a string, arg1 and another string joined, so obj "Share"
                // with arg1 5 gives "Share" + string + "5" + string.
                ViewUtils.showToast(dialog.activity, (String) msg.obj + dialog.activity.getString(R.string.sign_task_complete)
                        + msg.arg1 + dialog.activity.getString(R.string.sign_coins));
                break;
            default:
                break;
        }
    }
}
