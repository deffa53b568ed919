/*
 * Debounced click adapter that hands the clicked view to the delete dialog's shared onViewClicked
 * handler.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumDeleteDialogClickOne extends DebouncingOnClickListener {
  final AlbumDeleteDialog_ViewBinding binding;

  final AlbumDeleteDialog dialog;

  AlbumDeleteDialogClickOne(AlbumDeleteDialog_ViewBinding binding, AlbumDeleteDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    // The handler receives the clicked view itself, so one method can serve several bound
    // controls.
    dialog.onViewClicked(view);
  }
}
