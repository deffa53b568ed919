/*
 * Receives the loaded day list for the month before the one shown and puts it, annotated, into the
 * flow view's previous grid with day 1 highlighted.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.MonthGridView;
import cn.ralvitor.ecalendar.pad.tools.mc.McMonthHelper;

import java.util.ArrayList;

class PreViewLoadedListener
        implements ApplicationManager.MonthLoadCallback {
    final CalendarMonthPage owner;
    final int year;
    final int month;

    PreViewLoadedListener(CalendarMonthPage page, int year, int month) {
        this.owner = page;
        this.year = year;
        this.month = month;
    }

    @Override
    public void onMonthLoaded(ArrayList<CalendarDay> days, boolean fromCache) {
        // Year and month come from the constructor, so later changes to the owner's month do not
        // change which month is annotated.
        McMonthHelper.fillMonthData(this.owner.mContext, this.year, this.month, days);
        ((MonthGridView) this.owner.flowView.getPreView()).setData(days, 1);
    }
}
