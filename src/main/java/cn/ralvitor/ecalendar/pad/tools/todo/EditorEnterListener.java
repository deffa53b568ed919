package cn.ralvitor.ecalendar.pad.tools.todo;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class EditorEnterListener implements TextView.OnEditorActionListener {
    final TodoFragment fragment;

    EditorEnterListener(TodoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.addTodoFromInput();
            return true;
        }
        return false;
    }
}
