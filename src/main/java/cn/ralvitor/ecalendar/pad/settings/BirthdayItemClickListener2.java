/*
 * Handles a tap on a birthday row. Rows with a nonzero userFlag flip notifyFlag and redraw the
 * list. Rows with userFlag 0 only post message 1002 to the view's handler.
 */
package cn.ralvitor.ecalendar.pad.settings;

import android.view.View;

class BirthdayItemClickListener2 implements View.OnClickListener {
    final CalendarImportBirthdayView.BirthdayAdapter adapter;
    final CalendarImportBirthdayView.BirthdayItem item;

    BirthdayItemClickListener2(CalendarImportBirthdayView.BirthdayAdapter birthdayAdapter,
            CalendarImportBirthdayView.BirthdayItem birthdayItem) {
        adapter = birthdayAdapter;
        item = birthdayItem;
    }

    @Override
    public void onClick(View view) {
        if (item.userFlag != 0) {
            // Only a notifyFlag of exactly 1 becomes 0; any other value, including 0, becomes 1.
            if (item.notifyFlag == 1) {
                item.notifyFlag = 0;
            } else {
                item.notifyFlag = 1;
            }
            adapter.view.birthdayAdapter.notifyDataSetChanged();
            return;
        }
        adapter.view.handler.sendEmptyMessage(1002);
    }
}
