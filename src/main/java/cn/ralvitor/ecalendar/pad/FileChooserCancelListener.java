/*
 * When the file chooser dialog is cancelled, answers whichever pending upload callbacks
 * WebViewActivity holds with null, meaning no file was chosen.
 */
package cn.ralvitor.ecalendar.pad;

import android.content.DialogInterface;

/** 文件选择器取消监听，回调时释放上传消息回调 */
class FileChooserCancelListener implements DialogInterface.OnCancelListener {
    final WebViewActivity activity;

    FileChooserCancelListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.uploadMessage != null) {
            activity.uploadMessage.onReceiveValue(null);
            // Clearing the field after delivery keeps the same callback from being answered a
            // second time.
            activity.uploadMessage = null;
        }
        if (activity.uploadMessageArray != null) {
            activity.uploadMessageArray.onReceiveValue(null);
            activity.uploadMessageArray = null;
        }
    }
}
