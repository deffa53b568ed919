/*
 * Forwards a debounced click to the auth dialog's onNotShowChange, so a quick double tap on this
 * control is filtered by ButterKnife's base listener first.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumAuthorNotShowClickListener extends DebouncingOnClickListener {
  final AlbumAuthorDialog_ViewBinding binding;

  final AlbumAuthorDialog dialog;

  AlbumAuthorNotShowClickListener(AlbumAuthorDialog_ViewBinding binding,
      AlbumAuthorDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    // The view argument is ignored here.
    dialog.onNotShowChange();
  }
}
