/*
 * Runs DealImageActivity's UI steps by message code: 1 shows the loading view, 2 and 5 show error
 * toasts, 3 returns the saved pictures with RESULT_OK, and 4 finishes with RESULT_CANCELED.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class DealImageHandler extends Handler {
  final DealImageActivity activity;

  DealImageHandler(DealImageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message message) {
    int i = message.what;
    if (i != 1) {
      if (i == 2) {
        ViewUtils.showToast(this.activity, this.activity.getResources().getString(R.string.invalid_pic));
      } else if (i != 3) {
        if (i == 4) {
          this.activity.setResult(0);
          this.activity.finish();
        } else if (i == 5) {
          ViewUtils.showToast(this.activity, this.activity.getResources().getString(R.string.not_found_capture));
        }
      } else {
        // SavePicturesThread sends 3 once it has filled activity.pictures, so these extras carry
        // the copied paths; -1 is RESULT_OK.
        Intent intent = new Intent();
        intent.putStringArrayListExtra("pictures", this.activity.pictures);
        intent.putIntegerArrayListExtra("orientation", this.activity.orientations);
        intent.putExtra("actionType", this.activity.actionType);
        this.activity.setResult(-1, intent);
        this.activity.finish();
      }
    } else {
      // 0 is View.VISIBLE; SavePicturesThread sends code 1 as saving starts.
      this.activity.loadingView.setVisibility(0);
    }
  }
}
