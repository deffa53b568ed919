/*
 * Flips one contact's calendar type and redraws the list.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

/** Switches one contact's birthday between the solar (isLunar 1) and the lunar (0) date. */
class CalendarTypeClickListener implements View.OnClickListener {
    final CalendarImportBirthdayView.ContactAdapter adapter;
    final CalendarImportBirthdayView.ContactInfo contact;

    CalendarTypeClickListener(CalendarImportBirthdayView.ContactAdapter adapter, CalendarImportBirthdayView.ContactInfo contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        // A value of 1 becomes 0; any other value, 0 included, becomes 1.
        contact.isLunar = contact.isLunar == 1 ? 0 : 1;
        adapter.notifyDataSetChanged();
    }
}
