/*
 * Click listener tied to the birthday import view; its onClick body is empty, so a click performs
 * no action.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class BirthdayViewEmptyClickListener implements View.OnClickListener {
    final CalendarImportBirthdayView view;

    BirthdayViewEmptyClickListener(CalendarImportBirthdayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
       
    }
}
