/*
 * Handles a tap on a day in the currently shown month page, where index counts days from 1.
 * Tapping a different day stores its year, month and day as the panel's selection and reports it
 * to the date change listener with codes 1 and 1. Tapping the day that is already selected opens
 * and then clears the pending ad, but only when that day is also today and an ad is waiting.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.graphics.Rect;

import cn.ralvitor.ecalendar.pad.PendingAdManager;
import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;

class MonthDayClickListener implements MyMonthView4week.OnDayClickListener {
    final CalendarPanel panel;

    MonthDayClickListener(CalendarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onDayClick(int index, Rect location) {
        MyMonthView4week view = (MyMonthView4week) this.panel.monthPager.getNowSelectView();
        // With 35 days, index 35 reads item 34, while index 36 is rejected here.
        if (index > view.getData().size()) {
            return;
        }
        // The analytics event is sent for every tap that passes the range check, whether or not
        // the selection changes.
        AnalyticsHelper.sendHomeEvent(this.panel.context, "calendar", "dayClick");
        CalendarDay nowData = (CalendarDay) view.getData().get(index - 1);
        if (this.panel.selectedYear == nowData.year && this.panel.selectedMonth == nowData.month && this.panel.selectedDate == nowData.day) {
            // Clicking the already selected day, when it is today, opens the pending ad
            if (this.panel.todayYear == this.panel.selectedYear && this.panel.todayMonth == this.panel.selectedMonth && this.panel.todayDate == this.panel.selectedDate && PendingAdManager.getInstance(this.panel.context).getPendingAd() != null) {
                new ETADLayout(this.panel.context).jumpToAd(PendingAdManager.getInstance(this.panel.context).getPendingAd());
                PendingAdManager.getInstance(this.panel.context).clearPendingAd();
            }
        } else {
            // The panel's fields are updated before the listener runs, so a listener that reads
            // them sees the new date.
            this.panel.selectedYear = nowData.year;
            this.panel.selectedMonth = nowData.month;
            this.panel.selectedDate = nowData.day;
            if (this.panel.dateChangeListener != null) {
                this.panel.dateChangeListener.onDateChanged(1, 1, nowData.year, nowData.month, nowData.day, nowData.lunarYear, nowData.lunarMonth,
                        nowData.lunarDay);
            }
        }
    }
}
