/*
 * Debounced click adapter for the share dialog that hands the clicked view to its shared
 * onViewClicked handler.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumShareDialogClickOne extends DebouncingOnClickListener {
  final AlbumShareDialog_ViewBinding binding;

  final AlbumShareDialog dialog;

  AlbumShareDialogClickOne(AlbumShareDialog_ViewBinding binding, AlbumShareDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    // Rapid repeat taps are filtered by the base class before this call.
    dialog.onViewClicked(view);
  }
}
