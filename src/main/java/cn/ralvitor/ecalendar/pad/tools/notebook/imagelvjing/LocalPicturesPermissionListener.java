/*
 * On a granted permission, marks it granted, hides the no-permission layout and loads the folders;
 * a refusal changes nothing, and the base onResult is never called.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing;

import cn.ralvitor.ecalendar.pad.permission.PermissionCallback;

class LocalPicturesPermissionListener extends PermissionCallback {
  final SelectLocalPicturesActivity activity;

  LocalPicturesPermissionListener(SelectLocalPicturesActivity selectLocalPicturesActivity) {
    this.activity = selectLocalPicturesActivity;
  }

  @Override
  public void onResult(boolean granted) {
    if (granted) {
      this.activity.permissionGranted = true;
      this.activity.noPermissionLayout.setVisibility(8);
      this.activity.loadFolders();
    }
  }
}
