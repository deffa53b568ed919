package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * One of two product-fail handlers. Both pass the clicked view to
 * AlbumProductFailDialog.onViewClicked, which branches on its id.
 */
class AlbumProductFailClickOne extends DebouncingOnClickListener {
  final AlbumProductFailDialog_ViewBinding binding;

  final AlbumProductFailDialog dialog;

  AlbumProductFailClickOne(AlbumProductFailDialog_ViewBinding binding,
      AlbumProductFailDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    dialog.onViewClicked(view);
  }
}
