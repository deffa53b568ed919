/*
 * Routes a debounced click on the auth dialog's confirm control to onOkClick; repeat taps arriving
 * before the debounce resets are discarded.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumAuthorOkClickListener extends DebouncingOnClickListener {
  final AlbumAuthorDialog_ViewBinding binding;

  final AlbumAuthorDialog dialog;

  AlbumAuthorOkClickListener(AlbumAuthorDialog_ViewBinding binding, AlbumAuthorDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    // The clicked view is ignored here.
    dialog.onOkClick();
  }
}
