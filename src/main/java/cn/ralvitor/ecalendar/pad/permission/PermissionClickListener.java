/*
 * Confirm-button listener for the permission tip dialog: a click requests the stored permissions
 * at once through requestPermissionsDirect, passing on the same callback, so the tip is not shown
 * a second time.
 */
package cn.ralvitor.ecalendar.pad.permission;

import android.app.Activity;
import android.view.View;

/**
 * 功能描述：PermissionClickListener 点击确定按钮监听
 */
class PermissionClickListener implements View.OnClickListener {

    final Activity activity;
    final PermissionCallback callback;
    final String[] permissions;

    PermissionClickListener(Activity activity, PermissionCallback callback, String[] permissions) {
        this.activity = activity;
        this.callback = callback;
        this.permissions = permissions;
    }

    @Override
    public void onClick(View view) {
        PermissionUtils.requestPermissionsDirect(activity, callback, permissions);
    }

}
