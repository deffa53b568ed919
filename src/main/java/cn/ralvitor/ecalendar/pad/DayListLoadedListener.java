/*
 * Receives the loaded day list for the month now shown and reports the requested day to the
 * owner's web page callback as share parameters. It then annotates the list and hands it to the
 * current grid.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.MonthGridView;
import cn.ralvitor.ecalendar.pad.tools.mc.McMonthHelper;

import java.util.ArrayList;

class DayListLoadedListener
        implements ApplicationManager.MonthLoadCallback {
    final CalendarMonthPage owner;
    final int day;

    DayListLoadedListener(CalendarMonthPage page, int day) {
        this.owner = page;
        this.day = day;
    }

    @Override
    public void onMonthLoaded(ArrayList<CalendarDay> days, boolean fromCache) {
        if(this.owner.webPageCallback != null) {
            CalendarDay selectedDay = null;
            for(CalendarDay temp : days) {
                // Requiring the owner's month skips padding cells of neighbouring months that
                // carry the same day number, such as day 30 of the previous month.
                if((temp.day == this.day) && (temp.month == this.owner.mMount)) {
                    selectedDay = temp;
                    break;
                }
            }

            // If no cell matches, such as for a day number the month lacks, no share parameters
            // are sent.
            if(selectedDay != null) {
                this.owner.webPageCallback.setShareParams(1, 0, selectedDay.year, selectedDay.month, selectedDay.day, selectedDay.lunarYear, selectedDay.lunarMonth, selectedDay.lunarDay);
            }
        }

        // The owner's year and month are read when the load finishes, not when it was requested.
        // The grid highlights owner.mDay, which may differ from this.day.
        McMonthHelper.fillMonthData(this.owner.mContext, this.owner.mYear, this.owner.mMount, days);
        ((MonthGridView) this.owner.flowView.getNowSelectView()).setData(days, this.owner.mDay);
    }
}
