/*
 * Acts on the outcome of a permission request for the owner widget. A grant reloads its data
 * through refreshData. A refusal shows the request-failed toast in the owner's context and changes
 * nothing else.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import android.content.Context;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.permission.PermissionCallback;
import cn.ralvitor.padcalendar.R;

class PermissionResultCallback extends PermissionCallback {
    final CalendarWidget owner;

    PermissionResultCallback(CalendarWidget calendarWidget) {
        this.owner = calendarWidget;
    }

    @Override // cn.ralvitor.ecalendar.pad.permission.PermissionCallback
    public void onResult(boolean z) {
        if (z) {
            this.owner.refreshData();
        } else {
            ViewUtils.showToast((Context) this.owner.context, R.string.request_permission_failed);
        }
    }
}
