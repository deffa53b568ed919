package cn.ralvitor.ecalendar.pad.tools.todo;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class ShowKeyboardRunnable implements Runnable {

    final TodoEditDialog dialog;

    ShowKeyboardRunnable(TodoEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ViewUtils.showSoftInput(dialog.contentEdit);
    }
}
