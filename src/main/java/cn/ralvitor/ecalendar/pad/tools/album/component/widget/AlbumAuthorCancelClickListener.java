/*
 * Forwards a debounced click to the auth dialog's cancel handler, so ButterKnife's
 * DebouncingOnClickListener drops rapid repeat taps before onCancelClick runs.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlbumAuthorCancelClickListener extends DebouncingOnClickListener {
  final AlbumAuthorDialog_ViewBinding binding;

  final AlbumAuthorDialog dialog;

  AlbumAuthorCancelClickListener(AlbumAuthorDialog_ViewBinding binding,
      AlbumAuthorDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    // The clicked view is not passed on, because onCancelClick takes no arguments.
    dialog.onCancelClick();
  }
}
