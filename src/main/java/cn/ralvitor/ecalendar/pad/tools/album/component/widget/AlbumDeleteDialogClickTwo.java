/*
 * Second debounced click adapter for the delete dialog, feeding the same onViewClicked handler as
 * AlbumDeleteDialogClickOne.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumDeleteDialogClickTwo extends DebouncingOnClickListener {
  final AlbumDeleteDialog_ViewBinding binding;

  final AlbumDeleteDialog dialog;

  AlbumDeleteDialogClickTwo(AlbumDeleteDialog_ViewBinding binding, AlbumDeleteDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    // The clicked view is passed through unchanged to the shared handler.
    dialog.onViewClicked(view);
  }
}
