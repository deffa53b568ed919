package cn.ralvitor.ecalendar.pad.tools.todo;

class DismissRunnable implements Runnable {

    final TodoEditDialog dialog;

    DismissRunnable(TodoEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.dismissDialog();
    }
}
