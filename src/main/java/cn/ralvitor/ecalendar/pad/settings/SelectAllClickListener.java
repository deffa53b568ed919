/*
 * Sets every contact's selection to the opposite of view.allSelected, then refreshes the
 * select-all state and the rows.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

/** Selects every contact, or none when all are selected. */
class SelectAllClickListener implements View.OnClickListener {
    final CalendarImportBirthdayView view;

    SelectAllClickListener(CalendarImportBirthdayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        boolean select = !view.allSelected;
        for (CalendarImportBirthdayView.ContactInfo contact : view.contacts) {
            contact.isSelected = select;
        }
        view.updateSelectAllState();
        // The adapter stays null until MessageHandler receives the first non-empty list.
        if (view.adapter != null) {
            view.adapter.notifyDataSetChanged();
        }
    }
}
