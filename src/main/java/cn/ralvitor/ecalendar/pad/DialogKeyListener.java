/*
 * Key listener for a ListDialog that cancels the dialog on every key event and consumes the event.
 */
package cn.ralvitor.ecalendar.pad;

import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.ralvitor.ecalendar.pad.common.ListDialog;

/** 弹出对话框按键监听，任意按键都直接取消对话框 */
class DialogKeyListener implements DialogInterface.OnKeyListener {
    final WebViewActivity activity;
    final ListDialog dialog;

    DialogKeyListener(WebViewActivity activity, ListDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
        // Returning true keeps the dialog's own key handling, such as Back, from also running; one
        // press delivers both a down and an up event, so cancel can be reached twice.
        dialog.cancel();
        return true;
    }
}
