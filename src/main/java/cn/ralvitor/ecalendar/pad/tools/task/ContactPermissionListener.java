/*
 * Permission result callback: on a grant it sets the activity's granted flag, hides the
 * no-permission layout and loads the phone contacts. On a denial it does nothing.
 */
package cn.ralvitor.ecalendar.pad.tools.task;

import android.view.View;

import cn.ralvitor.ecalendar.pad.permission.PermissionCallback;

class ContactPermissionListener extends PermissionCallback { //读取联系人权限结果监听类

    final SelectContactActivity activity;

    ContactPermissionListener(SelectContactActivity a){
        activity = a;
    }

    @Override
    public void onResult(boolean hasPermission) {
        if (hasPermission) {
            // 申请成功
            activity.permissionGranted = true;
            activity.noPermissionLayout.setVisibility(View.GONE);
            activity.loadPhoneContacts();
        }
    }
}
