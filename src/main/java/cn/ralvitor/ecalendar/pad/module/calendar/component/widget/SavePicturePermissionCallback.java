package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionCallback;
import cn.ralvitor.padcalendar.R;

/** Saves the shared card image once storage may be written; otherwise only a toast is shown. */
class SavePicturePermissionCallback extends PermissionCallback {
    final CalendarCardController owner;

    SavePicturePermissionCallback(CalendarCardController owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(boolean granted) {
        if (granted) {
            owner.saveScreenshot();
        } else {
            ViewUtils.showToast(owner.activity, R.string.request_permission_failed);
        }
    }
}
