/*
 * Toggles the tapped contact row and refreshes the list and select-all state.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a row toggles that contact. */
class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final CalendarImportBirthdayView view;

    ContactItemClickListener(CalendarImportBirthdayView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // Ignores taps when there is no adapter or list, or when the position is past the end of
        // the list.
        if (view.adapter == null || view.adapter.contacts == null || position >= view.adapter.contacts.size()) {
            return;
        }
        CalendarImportBirthdayView.ContactInfo contact = view.adapter.contacts.get(position);
        contact.isSelected = !contact.isSelected;
        view.adapter.notifyDataSetChanged();
        view.updateSelectAllState();
    }
}
