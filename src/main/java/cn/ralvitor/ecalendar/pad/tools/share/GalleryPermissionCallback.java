/*
 * Handles a permission request result for the gallery: on grant it shares the current page and
 * then clicks the close button, so the page closes as a user tap would; on refusal it shows the
 * request-failed toast through the application context.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionCallback;
import cn.ralvitor.padcalendar.R;

class GalleryPermissionCallback extends PermissionCallback {
    final ShareGalleryActivity activity;

    GalleryPermissionCallback(ShareGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isGranted) {
        super.onResult(isGranted);
        if (isGranted) {
            activity.shareCurrentPage();
            activity.mBtnClose.performClick();
        } else {
            ViewUtils.showToast(ApplicationManager.context, activity.getString(R.string.request_permission_failed));
        }
    }
}
