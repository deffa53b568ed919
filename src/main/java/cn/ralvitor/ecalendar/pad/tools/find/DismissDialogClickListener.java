/*
 * Closes the given confirmation dialog and does nothing else, so the record list and the database
 * are left as they were.
 */
package cn.ralvitor.ecalendar.pad.tools.find;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;

class DismissDialogClickListener implements View.OnClickListener {
    final HistoryToolsRecordActivity activity;
    final ConfirmDialog dialog;

    DismissDialogClickListener(HistoryToolsRecordActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
