/*
 * Forwards month updates from ApplicationManager to the week view so its month marks follow the
 * new year and month.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

class ViewChangeListener implements ApplicationManager.MonthUpdateListener {
    final WeekActivity activity;
    
    ViewChangeListener(WeekActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMonthUpdated(boolean isTodayVisible, int newYear, int newMonth) {// 视图变化回调
        // WeekActivity registers this listener before it creates weekView, so an update can arrive
        // while the view is still null.
        if (activity.weekView != null) {
            activity.weekView.updateMonthMarks(newYear, newMonth);
        }
    }
}
