/*
 * Confirms a new end date from the host's wheel dialog and converts lunar picks to solar in the
 * same way as the start-date listener. Unlike that listener, it rejects an out-of-range pick with
 * a toast and keeps the old end date. The end is written and recalculated only when daysBetween is
 * neither -1 nor above 180.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.view.View;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class DateRangeClickListener implements View.OnClickListener {
    final ChooseDayView host;

    DateRangeClickListener(ChooseDayView host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.wheelDialog.cancel();
        // The picked date goes into locals so that the host's end fields stay untouched when
        // validation fails.
        int newEndYear;
        int newEndMonth;
        int newEndDay;
        if (host.wheelDialog.isSolar) {
            newEndYear = host.wheelDialog.year;
            newEndMonth = host.wheelDialog.month;
            newEndDay = host.wheelDialog.day;
        } else {
            long[] gd = host.lunarManager.nongliToGongli(host.wheelDialog.year, host.wheelDialog.month, host.wheelDialog.day,
                    host.wheelDialog.leapMonth == 1);
            newEndYear = (int) gd[0];
            newEndMonth = (int) gd[1];
            newEndDay = (int) gd[2];
        }

        int diff = ViewUtils.daysBetween(host.startYear, host.startMonth, host.startDay, newEndYear, newEndMonth,
                newEndDay);
        if (diff == -1) {
            ViewUtils.showToast(host.activity, "结束时间不能在开始时间之前，请重新选择");
            return;
        }
        // A span of exactly 180 is accepted; only larger spans are rejected.
        if (diff > 180) {
            ViewUtils.showToast(host.activity, "抱歉，只能查询180天之内的信息，请重新选择");
            return;
        }
        host.endYear = newEndYear;
        host.endMonth = newEndMonth;
        host.endDay = newEndDay;
        host.showDate(host.endYear, host.endMonth, host.endDay, host.endTimeView);
        host.calculate();
    }
}
