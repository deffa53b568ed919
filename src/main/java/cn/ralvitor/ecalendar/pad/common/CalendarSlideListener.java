/*
 * Reacts to a horizontal flip of the calendar. It reads the day list of the page now shown, moves
 * the panel's selected date to that page's first entry, tells the panel which way it slid and logs
 * an analytics event. When a calendar listener is set, it then picks a day to highlight and
 * reports it through onDateSelected. Today wins if the page holds it. Otherwise the first entry
 * whose day-of-month equals the panel's selectedDay is used.
 */
package cn.ralvitor.ecalendar.pad.common;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;

import java.util.ArrayList;
import java.util.Iterator;

class CalendarSlideListener implements MyFlowViewHorizontal.FlipListener {
    final CalendarPanel calendarPanel;

    CalendarSlideListener(CalendarPanel calendarPanel) {
        this.calendarPanel = calendarPanel;
    }

    @Override
    public void onFlip(boolean isLeftFlip) {
        CalendarDay calendarDay;
        MyMonthView4week monthView = (MyMonthView4week) this.calendarPanel.flowView.getNowSelectView();
        ArrayList<CalendarDay> dataList = monthView.getData();
        // A null or empty page changes nothing: no selection, no slide callback and no analytics
        // event.
        if (dataList != null && dataList.size() != 0) {
            CalendarDay firstDay = (CalendarDay) dataList.get(0);
            // The first entry may belong to the previous month, since a page can start before the
            // 1st.
            this.calendarPanel.selectedYear = firstDay.year;
            this.calendarPanel.selectedMonth = firstDay.month;
            this.calendarPanel.selectedDay = firstDay.day;
            if (isLeftFlip) {
                this.calendarPanel.onSlideLeft(this.calendarPanel.selectedYear, this.calendarPanel.selectedMonth, this.calendarPanel.selectedDay);
                AnalyticsHelper.sendHomeEvent(this.calendarPanel.context, "calendar", "slideLeft");
            } else {
                this.calendarPanel.onSlideRight(this.calendarPanel.selectedYear, this.calendarPanel.selectedMonth, this.calendarPanel.selectedDay);
                AnalyticsHelper.sendHomeEvent(this.calendarPanel.context, "calendar", "slideRight");
            }
            if (this.calendarPanel.calendarListener != null) {
                calendarDay = null;
                // Prefer today when the shown page contains it
                CalendarDay lastDay = (CalendarDay) dataList.get(dataList.size() - 1);
                // A page is searched for today only when its first or last entry falls in today's
                // year and month. For example, a page running from the 28th to the next month's
                // 24th, with today on the 10th of that next month, is caught through its last
                // entry.
                if ((this.calendarPanel.selectedYear == this.calendarPanel.todayYear && this.calendarPanel.selectedMonth == this.calendarPanel.todayMonth)
                        || (lastDay.year == this.calendarPanel.todayYear && lastDay.month == this.calendarPanel.todayMonth)) {
                    Iterator it = dataList.iterator();
                    while (it.hasNext()) {
                        CalendarDay tmpDay = (CalendarDay) it.next();
                        // Year, month and day are compared, because the page may span two months
                        // or years.
                        if (tmpDay.year == this.calendarPanel.todayYear && tmpDay.month == this.calendarPanel.todayMonth && tmpDay.day == this.calendarPanel.todayDay) {
                            calendarDay = tmpDay;
                            this.calendarPanel.selectedYear = this.calendarPanel.todayYear;
                            this.calendarPanel.selectedMonth = this.calendarPanel.todayMonth;
                            this.calendarPanel.selectedDay = this.calendarPanel.todayDay;
                            break;
                        }
                    }
                }
                // Fallback when today is not on the page, or when no listener-side match was
                // found.
                if (calendarDay == null) {
                    int todayDay = this.calendarPanel.selectedDay;
                    // A selectedDay of 0 is replaced by the page's first day number.
                    if (this.calendarPanel.selectedDay == 0) {
                        todayDay = firstDay.day;
                    }
                    Iterator it2 = dataList.iterator();
                    while (it2.hasNext()) {
                        CalendarDay tmpDay = (CalendarDay) it2.next();
                        // Only day-of-month is compared here. On a page spanning two months, the
                        // first entry with that number wins. For example, selectedDay 28 on a page
                        // starting on the 28th picks that first entry, not a later 28th.
                        if (tmpDay.day == todayDay) {
                            calendarDay = tmpDay;
                            break;
                        }
                    }
                }
                // If no entry matched, nothing is highlighted and the listener is not told.
                if (calendarDay != null) {
                    // The page highlight is set before the listener receives the chosen day
                    // together with its lunar year, month and day.
                    monthView.setDate(calendarDay.day);
                    this.calendarPanel.calendarListener.onDateSelected(3, 1, calendarDay.year, calendarDay.month, calendarDay.day, calendarDay.lunarYear, calendarDay.lunarMonth, calendarDay.lunarDay);
                }
            }
        }
    }
}
