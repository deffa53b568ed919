/*
 * Debounced click handler that forwards each accepted click to CommentOperateDialog.onViewClicked
 * with the clicked view.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CommentOperateDeleteClickListener extends DebouncingOnClickListener {
    final CommentOperateDialog_ViewBinding binding;
    final CommentOperateDialog dialog;

    CommentOperateDeleteClickListener(CommentOperateDialog_ViewBinding binding, CommentOperateDialog dialog) {
        this.binding = binding;
        this.dialog = dialog;
    }

    /**
     * DebouncingOnClickListener calls doClick only for clicks it lets through, which filters out
     * rapid repeated taps.
     */
    @Override
    public void doClick(View view) {
        dialog.onViewClicked(view);
    }
}
