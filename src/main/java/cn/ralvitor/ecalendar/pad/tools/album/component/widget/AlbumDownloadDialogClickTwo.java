/*
 * Second debounced click adapter for the download notification dialog; it calls the same
 * onViewClicked handler as AlbumDownloadDialogClickOne.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumDownloadDialogClickTwo extends DebouncingOnClickListener {
  final AlbumDownloadNotyficationDialog_ViewBinding binding;

  final AlbumDownloadNotyficationDialog dialog;

  AlbumDownloadDialogClickTwo(AlbumDownloadNotyficationDialog_ViewBinding binding,
      AlbumDownloadNotyficationDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    // The clicked view goes to the shared handler unchanged.
    dialog.onViewClicked(view);
  }
}
