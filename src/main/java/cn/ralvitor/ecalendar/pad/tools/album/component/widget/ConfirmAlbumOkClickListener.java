/*
 * Forwards a click to ConfirmAlbumDialog.onViewClicked with the clicked view, using ButterKnife's
 * debouncing base so that a rapid second click is dropped.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ConfirmAlbumOkClickListener extends DebouncingOnClickListener 
{
 final ConfirmAlbumDialog_ViewBinding binding;

 final ConfirmAlbumDialog dialog;

 ConfirmAlbumOkClickListener(ConfirmAlbumDialog_ViewBinding binding,
     ConfirmAlbumDialog dialog) 
    {
      this.binding = binding;
      this.dialog = dialog;
    }

  @Override
  public void doClick(View view) 
    {
      this.dialog.onViewClicked(view);
    }


}
