/*
 * Debounced click adapter that passes the clicked view to the download notification dialog's
 * shared onViewClicked handler.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumDownloadDialogClickOne extends DebouncingOnClickListener {
  final AlbumDownloadNotyficationDialog_ViewBinding binding;

  final AlbumDownloadNotyficationDialog dialog;

  AlbumDownloadDialogClickOne(AlbumDownloadNotyficationDialog_ViewBinding binding,
      AlbumDownloadNotyficationDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    // Passing the view lets the single handler work out which control fired.
    dialog.onViewClicked(view);
  }
}
