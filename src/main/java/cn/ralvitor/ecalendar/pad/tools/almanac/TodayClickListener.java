/*
 * Handles the today button: it closes the owner's date picker, logs a click event, moves the owner
 * to its stored today date and hides jinButton.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import android.view.View;

import cn.ralvitor.ecalendar.pad.common.StatisticsUtils;

class TodayClickListener implements View.OnClickListener {
    final AlmanacDayView owner;

    TodayClickListener(AlmanacDayView owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        this.owner.datePicker.cancel();
        StatisticsUtils.logEvent("click", -102L, 4, 0, "", "");
        int year = this.owner.todayYear;
        int month = this.owner.todayMonth;
        int day = this.owner.todayDay;
        this.owner.setDate(year, month, day);
        this.owner.jinButton.setVisibility(View.GONE);
    }
}
