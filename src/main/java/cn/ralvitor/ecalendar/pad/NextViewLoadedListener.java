/*
 * Receives the loaded day list for the month after the one shown and puts it, annotated, into the
 * flow view's next grid with day 1 highlighted.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.MonthGridView;
import cn.ralvitor.ecalendar.pad.tools.mc.McMonthHelper;

import java.util.ArrayList;

class NextViewLoadedListener implements ApplicationManager.MonthLoadCallback {
    final CalendarMonthPage owner;
    final int year;
    final int month;

    NextViewLoadedListener(CalendarMonthPage page, int year, int month) {
        this.owner = page;
        this.month = month;
        this.year = year;
    }

    @Override
    public void onMonthLoaded(ArrayList<CalendarDay> days, boolean fromCache) {
        // Uses the year and month captured when the load was requested, not the owner's current
        // values.
        McMonthHelper.fillMonthData(this.owner.mContext, this.year, this.month, days);
        ((MonthGridView) this.owner.flowView.getNextView()).setData(days, 1);
    }
}
