/*
 * Handles the camera permission answer for DealImageActivity: the base onGranted runs first, then
 * a grant opens the camera and a refusal shows a toast asking for the permission.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionListener;

class DealImageCameraPermissionListener extends PermissionListener {
  final DealImageActivity activity;

  DealImageCameraPermissionListener(DealImageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onGranted(boolean granted) {
    super.onGranted(granted);
    if (granted) {
      this.activity.openCamera();
    } else {
      ViewUtils.showToast(this.activity.getApplicationContext(), "请开启拍照权限");
    }
  }
}
