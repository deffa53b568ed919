package cn.ralvitor.ecalendar.pad.tools.share;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionListener;
import cn.ralvitor.padcalendar.R;

class GalleryPermissionCallback extends PermissionListener {
    final ShareGalleryActivity activity;

    GalleryPermissionCallback(ShareGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted(boolean isGranted) {
        super.onGranted(isGranted);
        // On grant the pending action runs first, then a close-button tap shuts the page. On
        // denial only a toast shows.
        if (isGranted) {
            activity.onPermissionGranted();
            activity.mBtnClose.performClick();
        } else {
            ViewUtils.showToast(ApplicationManager.context, activity.getString(R.string.request_permission_failed));
        }
    }
}
