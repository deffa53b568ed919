/*
 * Fourth debounced click adapter for the share dialog; it forwards the clicked view to the
 * dialog's shared onViewClicked handler.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumShareDialogClickFour extends DebouncingOnClickListener {
  final AlbumShareDialog_ViewBinding binding;

  final AlbumShareDialog dialog;

  AlbumShareDialogClickFour(AlbumShareDialog_ViewBinding binding, AlbumShareDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    // The same handler serves every share adapter, distinguished by the view passed in.
    dialog.onViewClicked(view);
  }
}
