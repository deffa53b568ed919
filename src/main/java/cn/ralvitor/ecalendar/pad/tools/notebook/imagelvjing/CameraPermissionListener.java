/*
 * Reacts to the camera permission result for SelectLocalPicturesActivity: after the base callback
 * runs, a grant opens the camera and a refusal shows a toast asking the user to enable the camera
 * permission.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionCallback;

class CameraPermissionListener extends PermissionCallback {
  final SelectLocalPicturesActivity activity;

  CameraPermissionListener(SelectLocalPicturesActivity selectLocalPicturesActivity) {
    this.activity = selectLocalPicturesActivity;
  }

  @Override
  public void onResult(boolean granted) {
    super.onResult(granted);
    if (granted) {
      this.activity.openCamera();
    } else {
      ViewUtils.showToast(this.activity.getApplicationContext(), "请开启拍照权限");
    }
  }
}
