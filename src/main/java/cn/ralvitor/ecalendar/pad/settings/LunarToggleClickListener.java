/*
 * Toggles the birthday import view between Gregorian and the other calendar mode. It sends message
 * 1000 first, then flips isGregorian and the button image. It sets calendarType on every item
 * whose day is nonzero, 0 for the non-Gregorian mode and 1 for Gregorian, and hands the list to
 * the adapter, creating and attaching one if there is none. It then sends 1002 when an update is
 * pending, and finally 1001.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

import cn.ralvitor.padcalendar.R;

class LunarToggleClickListener implements View.OnClickListener {
    final CalendarImportBirthdayView view;

    LunarToggleClickListener(CalendarImportBirthdayView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        int i;
        this.view.handler.sendEmptyMessage(1000);
        if (this.view.isGregorian) {
            this.view.isGregorian = false;
            this.view.calendarTypeButton.setBackgroundResource(R.drawable.btn_nl_off);
            int size = this.view.birthdayList.size();
            for (i = 0; i < size; i++) {
                // Items whose day is 0 keep their current calendarType.
                if (((CalendarImportBirthdayView.BirthdayItem) this.view.birthdayList.get(i)).day != 0) {
                    ((CalendarImportBirthdayView.BirthdayItem) this.view.birthdayList.get(i)).calendarType = 0;
                }
            }
            if (this.view.adapter != null) {
                this.view.adapter.setData(this.view.birthdayList);
            } else {
                // The adapter is an inner class of the view, hence the view.new form; it is
                // attached to the list only when it is first created.
                this.view.adapter = this.view.new BirthdayAdapter();
                this.view.adapter.setData(this.view.birthdayList);
                this.view.listView.setAdapter(this.view.adapter);
            }
        } else {
            this.view.isGregorian = true;
            this.view.calendarTypeButton.setBackgroundResource(R.drawable.btn_gl_on);
            for (i = 0; i < this.view.birthdayList.size(); i++) {
                if (((CalendarImportBirthdayView.BirthdayItem) this.view.birthdayList.get(i)).day != 0) {
                    ((CalendarImportBirthdayView.BirthdayItem) this.view.birthdayList.get(i)).calendarType = 1;
                }
            }
            if (this.view.adapter != null) {
                this.view.adapter.setData(this.view.birthdayList);
            } else {
                this.view.adapter = this.view.new BirthdayAdapter();
                this.view.adapter.setData(this.view.birthdayList);
                this.view.listView.setAdapter(this.view.adapter);
            }
        }
        if (this.view.pendingUpdate) {
            this.view.handler.sendEmptyMessage(1002);
        }
        this.view.handler.sendEmptyMessage(1001);
    }
}
