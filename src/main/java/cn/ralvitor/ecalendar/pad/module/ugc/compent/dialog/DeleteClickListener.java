/*
 * Forwards a debounced click on the operate dialog's delete view to
 * UgcDataOperateDialog.onViewClicked, which reports onDelete to its listener and dismisses.
 */
package cn.ralvitor.ecalendar.pad.module.ugc.compent.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DeleteClickListener extends DebouncingOnClickListener {
  final UgcDataOperateDialog_ViewBinding binding;

  final UgcDataOperateDialog dialog;

  DeleteClickListener(UgcDataOperateDialog_ViewBinding binding, UgcDataOperateDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  /**
   * Passes the clicked view through so the dialog can choose its branch by the view's id.
   */
  @Override
  public void doClick(View p0) {
    dialog.onViewClicked(p0);
  }
}
