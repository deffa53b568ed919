package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Second product-fail handler. It shares onViewClicked with the first, which tells the two apart
 * by view id.
 */
class AlbumProductFailClickTwo extends DebouncingOnClickListener {
  final AlbumProductFailDialog_ViewBinding binding;

  final AlbumProductFailDialog dialog;

  AlbumProductFailClickTwo(AlbumProductFailDialog_ViewBinding binding,
      AlbumProductFailDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    dialog.onViewClicked(view);
  }
}
