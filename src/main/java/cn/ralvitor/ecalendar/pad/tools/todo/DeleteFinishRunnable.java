package cn.ralvitor.ecalendar.pad.tools.todo;

import android.view.View;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;

class DeleteFinishRunnable implements Runnable {
    final DeleteTaskRunnable task;

    DeleteFinishRunnable(DeleteTaskRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        for (EcalendarTableDataBean selectedItem : task.listener.fragment.selectedItems) {
            SyncManager.getInstance(task.listener.fragment.activity).syncWithFlag(selectedItem.id, 7, selectedItem.lineType, selectedItem.subCatId, false, "");
            // The undone list is checked first, and at most one list loses the item.
            if (task.listener.fragment.unDoData.contains(selectedItem)) {
                task.listener.fragment.unDoData.remove(selectedItem);
            } else if (task.listener.fragment.doneData.contains(selectedItem)) {
                task.listener.fragment.doneData.remove(selectedItem);
            }
        }
        // The adapter gets the pruned lists again before it is told to redraw.
        task.listener.fragment.adapter.setData(task.listener.fragment.unDoData, task.listener.fragment.doneData);
        task.listener.fragment.adapter.notifyDataSetChanged();
        // The empty view replaces the list only when both lists are empty.
        if (task.listener.fragment.unDoData.size() == 0 && task.listener.fragment.doneData.size() == 0) {
            task.listener.fragment.emptyView.setVisibility(View.VISIBLE);
            task.listener.fragment.listView.setVisibility(View.GONE);
        }
        // Select mode ends last, after the lists and adapter already reflect the deletion.
        task.listener.fragment.exitSelectMode();
    }
}
