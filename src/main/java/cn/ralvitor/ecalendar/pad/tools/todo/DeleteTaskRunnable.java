package cn.ralvitor.ecalendar.pad.tools.todo;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;

class DeleteTaskRunnable implements Runnable {
    final DeleteConfirmListener listener;

    DeleteTaskRunnable(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        for (EcalendarTableDataBean selectedItem : listener.fragment.selectedItems) {
            listener.fragment.discardTodo(selectedItem,"");
        }
        // List, adapter and view updates are posted to the UI thread because this runs in the
        // background.
        listener.fragment.activity.runOnUiThread(new DeleteFinishRunnable(this));
    }
}
