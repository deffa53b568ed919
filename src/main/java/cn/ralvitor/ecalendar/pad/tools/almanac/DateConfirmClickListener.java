/*
 * Confirms a start date picked in the host's wheel dialog. A lunar pick, together with its
 * leap-month flag, is converted to solar. The host's start fields and label are then updated, the
 * end date is reset when it falls out of range, and the host recalculates. This listener reads and
 * writes ChooseDayView's fields directly.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class DateConfirmClickListener implements View.OnClickListener {
    final ChooseDayView host;

    DateConfirmClickListener(ChooseDayView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.wheelDialog.cancel();
        if (host.wheelDialog.isSolar) {
            host.startYear = host.wheelDialog.year;
            host.startMonth = host.wheelDialog.month;
            host.startDay = host.wheelDialog.day;
        } else {
            // The solar year, month and day come back at indexes 0 to 2. A leapMonth of 1 marks
            // the picked lunar month as the leap month.
            long[] gd = host.lunarManager.nongliToGongli(host.wheelDialog.year, host.wheelDialog.month, host.wheelDialog.day,
                    host.wheelDialog.leapMonth == 1);
            host.startYear = (int) gd[0];
            host.startMonth = (int) gd[1];
            host.startDay = (int) gd[2];
        }
        host.showDate(host.startYear, host.startMonth, host.startDay, host.startTimeView);
        // The current end date is checked against the new start; daysBetween returns -1 when the
        // end comes first.
        int diff = ViewUtils.daysBetween(host.startYear, host.startMonth, host.startDay, host.endYear, host.endMonth,
                host.endDay);
        // the end date is reset when it falls before the start or more than 180 days after it
        if (diff == -1 || diff > 180) {
            host.resetEndDate();
            host.showDate(host.endYear, host.endMonth, host.endDay, host.endTimeView);
        }
        // Runs on every confirm, including when the picked start equals the old one.
        host.calculate();
    }
}
