/*
 * Permission callback for the birthday import view: on grant it loads contact birthdays and, when
 * contacts permission is held, ordinary contacts too; on denial it marks both loads done and sends
 * message 13 so the loading state ends.
 */
package cn.ralvitor.ecalendar.pad.settings;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionListener;

// 申请权限回调类，定义后续动作
class BirthdayImportCallback extends PermissionListener {
    final CalendarImportBirthdayView birthdayView;

    BirthdayImportCallback(CalendarImportBirthdayView view) {
        birthdayView = view;
    }

    @Override
    public void onGranted(boolean granted) {
        super.onGranted(granted);
        if (granted) {
            // 尝试加载生日信息
            birthdayView.getContacts_birthday();
            // 如果有读取电话本权限，加载普通联系人手机号及姓名
            if (ViewUtils.hasContactsPermission(birthdayView.context)) {
                birthdayView.getContacts();
            }
        } else {
            // 没有获得权限则开启检查完成的标记，关闭加载中的进度条
            birthdayView.birthdayLoadDone = true;
            birthdayView.contactsLoadDone = true;
            birthdayView.handler.sendEmptyMessage(13);
        }
    }
}
