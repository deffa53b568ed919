/*
 * Passes each debounced click on the comment-operation dialog's cancel control to
 * CommentOperateDialog.onViewClicked, which tells the controls apart by the view it receives.
 * ButterKnife's debouncing base class drops rapid repeat clicks before doClick runs.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CommentOperateCancelClickListener extends DebouncingOnClickListener {
   final CommentOperateDialog_ViewBinding binding;
   final CommentOperateDialog dialog;

   CommentOperateCancelClickListener(CommentOperateDialog_ViewBinding binding, CommentOperateDialog dialog) {
      this.binding = binding;
      this.dialog = dialog;
   }

   @Override
   public void doClick(View view) {
      dialog.onViewClicked(view);
   }
}
