/*
 * Handles the cancel button of a confirm dialog by dismissing the dialog and changing nothing in
 * the fragment.
 */
package cn.ralvitor.ecalendar.pad.tools.todo;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;

class DismissClickListener implements View.OnClickListener {
    final TodoFragment fragment;
    final ConfirmDialog dialog;

    DismissClickListener(TodoFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
