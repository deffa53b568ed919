/*
 * Chooses which contact load runs once the contacts permission is answered.
 */
package cn.ralvitor.ecalendar.pad.settings;

import java.util.ArrayList;

import cn.ralvitor.ecalendar.pad.permission.PermissionCallback;

/** With READ_CONTACTS the contacts load; without it the empty state shows. */
class ContactPermissionCallback extends PermissionCallback {
    final CalendarImportBirthdayView view;

    ContactPermissionCallback(CalendarImportBirthdayView view) {
        this.view = view;
    }

    @Override
    public void onResult(boolean granted) {
        if (!granted) {
            // Message 12 with an empty list takes the same display path as sorted results, so the
            // empty state shows.
            view.handler.obtainMessage(12, new ArrayList<CalendarImportBirthdayView.ContactInfo>()).sendToTarget();
        } else if (view.isBirthdayImport) {
            view.getContacts_birthday();
        } else {
            view.getContacts();
        }
    }
}
