/*
 * Stores a picked stop date on the repeat dialog, turns it into a midnight Calendar and greys the
 * stop text when the dialog's start time lies after that date.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import cn.ralvitor.padcalendar.R;

import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.tools.datepicker.DatePickerView;

class DatePickedListener implements DatePickerView.DayPickerListener {
    final RepeatDialogHandler handler;

    DatePickedListener(RepeatDialogHandler repeatDialogHandler) {
        handler = repeatDialogHandler;
    }

    @Override
    public void onDatePicked(int y, int m, int d, boolean isLunar, boolean isLeapMonth, int pos) {
        handler.dialog.stopYear = y;
        handler.dialog.stopMonth = m;
        handler.dialog.stopDay = d;
        Calendar todayCal = Calendar.getInstance();
        // Zeroed milliseconds plus the 0:00:00 set below make the Calendar exactly midnight of the
        // stop day.
        todayCal.set(Calendar.MILLISECOND, 0);
        if (handler.dialog.repeatType == 1) {
            // Calendar months are 0-based: picked month 3 becomes index 2.
            todayCal.set(handler.dialog.stopYear, handler.dialog.stopMonth - 1, handler.dialog.stopDay, 0, 0, 0);
        } else {
            // The array from nongliToGongli is read as year, month and day.
            long[] days = handler.dialog.nongliManager
                    .nongliToGongli(handler.dialog.stopYear, handler.dialog.stopMonth, handler.dialog.stopDay, false);
            todayCal.set((int) (days[0]), (int) (days[1]) - 1, (int) days[2], 0, 0, 0);
        }
        // repeatType is overwritten only after the branch above, which reads its earlier value.
        handler.dialog.repeatType = isLunar ? 1 : 0;
        if (handler.dialog.startTime > todayCal.getTimeInMillis()) {
            handler.dialog.stopText.setTextColor(handler.dialog.context.getResources().getColor(R.color.color_cfcfcf));
        } else {
            handler.dialog.stopText.setTextColor(handler.dialog.context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onDateText(String text) {
    }
}
