/*
 * Click handler for a dialog button that cancels the ConfirmDialog it was built with, while also
 * holding the RepeatSelectDialog it belongs to.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;

class CancelDialogClickListener implements View.OnClickListener {
    final RepeatSelectDialog repeatDialog;
    final ConfirmDialog dialog;

    CancelDialogClickListener(RepeatSelectDialog repeatSelectDialog, ConfirmDialog tipsDialog) {
        repeatDialog = repeatSelectDialog;
        dialog = tipsDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
