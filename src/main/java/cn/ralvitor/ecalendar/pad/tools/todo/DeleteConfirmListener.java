package cn.ralvitor.ecalendar.pad.tools.todo;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.tools.record.UGCDataListActivity;

class DeleteConfirmListener implements View.OnClickListener {
    final TodoFragment fragment;
    final ConfirmDialog dialog;

    DeleteConfirmListener(TodoFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        ((UGCDataListActivity) fragment.activity).exitDeleteMode();
        // The listener itself is passed in, so the runnables can reach the fragment and its
        // selection through it.
        ApplicationManager.getInstance().executeBackground(new DeleteTaskRunnable(this));
    }
}
