/*
 * Commits the sub-task dialog's text when a hardware Enter key is released, so one press saves
 * once; every other key event, including the Enter press itself, falls through to default
 * handling.
 */
package cn.ralvitor.ecalendar.pad.tools.todo;

import android.view.KeyEvent;
import android.view.View;

class DialogKeyListener implements View.OnKeyListener {

    final TodoEditDialog dialog;

    DialogKeyListener(TodoEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            dialog.commitText();
            return true;
        }
        return false;
    }
}
