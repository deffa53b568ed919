/*
 * Debounced click handler for the dialog's report control; like the copy handler, it hands the
 * view to the same onViewClicked, so the dialog tells them apart by view.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CommentOperateReportClickListener extends DebouncingOnClickListener {
    final CommentOperateDialog_ViewBinding binding;
    final CommentOperateDialog dialog;

    CommentOperateReportClickListener(CommentOperateDialog_ViewBinding binding, CommentOperateDialog dialog) {
        super();
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public void doClick(View view) {
        dialog.onViewClicked(view);
    }
}
