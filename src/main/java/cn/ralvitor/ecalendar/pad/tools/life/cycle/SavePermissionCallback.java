/*
 * Receives the result of the storage permission request made before a gallery image is saved. Only
 * a granted result goes on to the save dialog.
 */
package cn.ralvitor.ecalendar.pad.tools.life.cycle;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionCallback;
import cn.ralvitor.padcalendar.R;

/** With storage permission, offers the save dialog; without it, says the request failed. */
class SavePermissionCallback extends PermissionCallback {
    final LifeTimeGalleryDetailActivity activity;

    SavePermissionCallback(LifeTimeGalleryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            activity.showSaveDialog();
        } else {
            // A denial only shows the message; nothing is asked again here.
            ViewUtils.showToast(activity, activity.getString(R.string.request_permission_failed));
        }
    }
}
