/*
 * Handles a permission result for TodayShareActivity. super.onGranted runs first; then a true flag
 * saves to the album, and a false flag shows the request-failed toast.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import cn.ralvitor.ecalendar.pad.permission.PermissionListener;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.padcalendar.R;

class PermissionCallback extends PermissionListener {

    final TodayShareActivity ac;

    PermissionCallback(TodayShareActivity activity) {
        this.ac = activity;
    }

    @Override
    public void onGranted(boolean goToSetting) {
        super.onGranted(goToSetting);
        if (goToSetting) {
            ac.saveToAlbum();
        } else {
            ViewUtils.showToast(ac, ac.getString(R.string.request_permission_failed));
        }
    }
}
