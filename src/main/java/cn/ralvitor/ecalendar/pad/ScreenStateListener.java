/*
 * Passes month changes from ApplicationManager to an ECalendarFragment's views, picking the work
 * by the pager's current screen. On screen 0 the month view gets the new date range and
 * needDrawPending is cleared. On screen 1 the month view is skipped and needDrawPending is set
 * instead. Both cases update the day list, update week and month-week marks, and clear
 * needRefreshCurrent.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

class ScreenStateListener implements ApplicationManager.MonthUpdateListener {
    final ECalendarFragment host;

    ScreenStateListener(ECalendarFragment host) {
        this.host = host;
    }

    @Override
    public void onMonthUpdated(boolean isNext, int year, int month) {
        int targetScreen = host.pagerView.getCurScreen();
        switch (targetScreen){
            case 0:
                if (host.monthView != null) {
                    host.monthView.setDateRange(year, month);
                }
                host.needDrawPending = false;
                if (host.dayDataView != null) {
                    host.dayDataView.onMonthUpdated(isNext, year, month);
                }
                host.needRefreshCurrent = false;
                if (host.weekView != null) {
                    host.weekView.updateMarks(year, month);
                }
                if (host.monthWeekView != null) {
                    host.monthWeekView.updateMarks(year, month);
                }
                break;

            case 1:
                if (host.dayDataView != null) {
                    host.dayDataView.onMonthUpdated(isNext, year, month);
                }
                if (host.weekView != null) {
                    host.weekView.updateMarks(year, month);
                }
                if (host.monthWeekView != null) {
                    host.monthWeekView.updateMarks(year, month);
                }
                host.needRefreshCurrent = false;
                host.needDrawPending = true;
                break;

            // Any other screen index leaves every view and both flags unchanged.
            default:
                break;
        }
    }
}
