/*
 * Dismiss listener for ConfirmAlbumDialog that stops the hand animation when the dialog closes.
 */
package cn.ralvitor.ecalendar.pad.tools.album.component.widget;

import android.content.DialogInterface;

class ConfirmAlbumDismissListener implements DialogInterface.OnDismissListener {
  final ConfirmAlbumDialog dialog;

  ConfirmAlbumDismissListener(ConfirmAlbumDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    // Both must be present; the animation is then nulled, so a later dismiss skips this block.
    if (dialog.img_hand != null && dialog.handAnim != null) {
      dialog.img_hand.clearAnimation();
      dialog.handAnim.cancel();
      dialog.handAnim = null;
    }
  }
}
