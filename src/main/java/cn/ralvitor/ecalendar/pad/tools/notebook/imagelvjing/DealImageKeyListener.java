/*
 * Cancels the list dialog on any key event, down or up, and returns true so the key is consumed;
 * cancelling runs the dialog's cancel listener, such as DealImageCancelListener, which finishes
 * the activity.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing;

import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.ralvitor.ecalendar.pad.common.ListDialog;

class DealImageKeyListener implements DialogInterface.OnKeyListener {
  final ListDialog dialog;
  final DealImageActivity activity;

  DealImageKeyListener(DealImageActivity dealImageActivity, ListDialog listDialog) {
    this.activity = dealImageActivity;
    this.dialog = listDialog;
  }

  @Override // android.content.DialogInterface.OnKeyListener
  public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
    this.dialog.cancel();
    return true;
  }
}
