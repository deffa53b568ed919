package cn.ralvitor.ecalendar.pad.tools.notice;

import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class FestivalDayRefresher implements Runnable {
    final FestivalDetailActivity activity;

    FestivalDayRefresher(FestivalDetailActivity festivaldetailactivity) {
        activity = festivaldetailactivity;
    }

    /**
     * Shows today's day-of-month badge (Calendar field 5) only while today is enabled and the
     * pager is on page 0; otherwise the badge is hidden.
     */
    public void run() {
        if (activity.showToday && activity.pagerView.getCurrentPage() == 0) {
            int i = Calendar.getInstance().get(5);
            activity.todayText.setVisibility(0);
            activity.todayText.setText(ViewUtils.formatNumber(i));
            activity.todayButton.setButtonType(13);
            return;
        } else {
            activity.todayText.setVisibility(8);
            activity.todayButton.setButtonType(2);
            return;
        }
    }
}
