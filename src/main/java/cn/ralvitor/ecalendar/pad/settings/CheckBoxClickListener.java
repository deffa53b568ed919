/*
 * Selects or deselects one contact, redraws the list and updates the select-all state.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

/** Toggles one contact of the import list. */
class CheckBoxClickListener implements View.OnClickListener {
    final CalendarImportBirthdayView.ContactAdapter adapter;
    final CalendarImportBirthdayView.ContactInfo contact;

    CheckBoxClickListener(CalendarImportBirthdayView.ContactAdapter adapter, CalendarImportBirthdayView.ContactInfo contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        contact.isSelected = !contact.isSelected;
        adapter.notifyDataSetChanged();
        // Keeps the select-all control in step after this single change.
        adapter.view.updateSelectAllState();
    }
}
