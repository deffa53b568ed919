/*
 * Turns share callbacks into handler messages for the dialog. Start shows the progress dialog (3),
 * and completion hides it (4) and reports success (0). Text errors are posted as message 10 under
 * the key "msg".
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import android.os.Message;

import cn.ralvitor.ecalendar.pad.tools.share.processor.ShareCallback;

class ProgressListener extends ShareCallback {

    final SharePopupDialog dialog;

    ProgressListener(SharePopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        this.dialog.handler.sendEmptyMessage(3);
    }

    @Override
    public void onFailure(int ret, String error) {
        this.dialog.handler.sendEmptyMessage(4);
        // A ret of 0 counts as success here, so onFailure(0, ...) sends 4 then 0, while any other
        // ret, such as 5, sends 4 then 2.
        if (ret == 0) {
            this.dialog.handler.sendEmptyMessage(0);
        } else {
            this.dialog.handler.sendEmptyMessage(2);
        }
    }

    @Override
    public void onError(String message) {
        Message msg = this.dialog.handler.obtainMessage(10);
        msg.getData().putString("msg", message);
        this.dialog.handler.sendMessage(msg);
    }

    @Override
    public void onComplete() {
        this.dialog.handler.sendEmptyMessage(4);
        this.dialog.handler.sendEmptyMessage(0);
    }
}
