package cn.ralvitor.ecalendar.pad.tools.notebook.imagelvjing;

import cn.ralvitor.ecalendar.pad.permission.PermissionListener;

class LocalPicturesPermissionListener extends PermissionListener {
  final SelectLocalPicturesActivity activity;

  LocalPicturesPermissionListener(SelectLocalPicturesActivity selectLocalPicturesActivity) {
    this.activity = selectLocalPicturesActivity;
  }

  @Override
  public void onGranted(boolean granted) {
    // Only a grant has an effect: it records the grant, hides the hint and loads folders. A denial
    // leaves the hint showing.
    if (granted) {
      this.activity.hasStoragePermission = true;
      this.activity.permissionHintView.setVisibility(8);
      this.activity.loadFolders();
    }
  }
}
