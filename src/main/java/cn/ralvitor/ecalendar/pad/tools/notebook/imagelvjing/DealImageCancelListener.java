/*
 * When the dialog is cancelled, sends code 4 to DealImageActivity's handler, which then sets
 * RESULT_CANCELED and finishes the activity on the handler's thread.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing;

import android.content.DialogInterface;

class DealImageCancelListener implements DialogInterface.OnCancelListener {
  final DealImageActivity activity;

  DealImageCancelListener(DealImageActivity activity) {
    this.activity = activity;
  }

  @Override // android.content.DialogInterface.OnCancelListener
  public void onCancel(DialogInterface dialogInterface) {
    this.activity.handler.sendEmptyMessage(4);
  }
}
