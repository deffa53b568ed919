/*
 * Handles a tap on a day of the current week page. It logs an analytics event, makes the tapped
 * day the controller's selection and passes it to the calendar listener. A second tap on today,
 * when today is already selected, opens the splash ad if one exists.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.graphics.Rect;

import cn.ralvitor.ecalendar.pad.SplashAdManager;
import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.tools.life.ETADLayout;

class WeekDayClickListener implements MyMonthView4week.OnItemClickListener {
    final FlipWeekController owner;

    WeekDayClickListener(FlipWeekController flipWeekController) {
        owner = flipWeekController;
    }

    @Override
    public void onItemClick(int index, Rect position) {
        MyMonthView4week monthView = (MyMonthView4week) owner.flowView
                .getNowSelectView();
        // index is 1-based: an index equal to the list size is the last day, and anything larger
        // is ignored before logging.
        if (index > monthView.getData().size()) {
            return;
        }
        // 统计点击某一天
        AnalyticsTracker.onEvent(owner.activity,
                "calendar",
                "dayClick");

        CalendarDay day = monthView.getData().get(index - 1);
        // Only a change of date updates the selection and notifies the listener; tapping the
        // selected day falls to the ad branch, which also needs that day to be today.
        if (owner.selectedYear != day.year || owner.selectedMonth != day.month
                || owner.selectedDay != day.day) {
            owner.selectedYear = day.year;
            owner.selectedMonth = day.month;
            owner.selectedDay = day.day;
            if (owner.calendarListener != null) {
                owner.calendarListener.setShareParams(
                        1,
                        1,
                        day.year, day.month, day.day, day.lunarYear, day.lunarMonth, day.lunarDay);
            }
        } else if (owner.todayYear == owner.selectedYear && owner.todayMonth == owner.selectedMonth
                && owner.todayDay == owner.selectedDay
                && SplashAdManager.getInstance(owner.activity).getAd() != null) {
            ETADLayout adLayout = new ETADLayout(owner.activity);
            adLayout.jumpToAd(SplashAdManager.getInstance(owner.activity)
                    .getAd());
            SplashAdManager.getInstance(owner.activity).reportClick();
        }
    }
}
