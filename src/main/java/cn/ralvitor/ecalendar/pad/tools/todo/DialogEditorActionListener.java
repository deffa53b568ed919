package cn.ralvitor.ecalendar.pad.tools.todo;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class DialogEditorActionListener implements TextView.OnEditorActionListener {

    final TodoEditDialog dialog;

    DialogEditorActionListener(TodoEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action commits. Other actions return false and keep the editor's default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            dialog.commitText();
            return true;
        }
        return false;
    }
}
