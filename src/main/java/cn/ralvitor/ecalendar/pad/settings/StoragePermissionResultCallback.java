/*
 * Continues to ConfigureNote2x2Activity when storage permission is granted. When it is denied,
 * shows a toast and closes the activity.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.content.Intent;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionCallback;

class StoragePermissionResultCallback extends PermissionCallback {
    final CheckPermissionActivity activity;
    final Intent intent;

    StoragePermissionResultCallback(CheckPermissionActivity checkPermissionActivity, Intent intent) {
        this.activity = checkPermissionActivity;
        this.intent = intent;
    }

    @Override
    public void onResult(boolean bflag) {
        super.onResult(bflag);
        // On grant, the incoming intent is reused with only its target class changed, so its
        // extras pass through, and it starts with request code 0.
        if (bflag) {
            this.intent.setClass(this.activity, ConfigureNote2x2Activity.class);
            this.activity.startActivityForResult(this.intent, 0);
            return;
        }
        ViewUtils.showToast(this.activity.getApplicationContext(), "请开启存储权限：设置-应用-中华万年历-存储空间");
        this.activity.finish();
    }
}
