package cn.ralvitor.ecalendar.pad.tools.todo;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
    final TodoFragment fragment;

    EnterKeyListener(TodoFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            fragment.addTodoFromInput();
            return true;
        }
        return false;
    }
}
