package cn.ralvitor.ecalendar.pad.tools.notice;

import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.manager.SessionState;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

class FestivalDayRefresher implements Runnable {
    final FestivalDetailActivity activity;

    FestivalDayRefresher(FestivalDetailActivity festivaldetailactivity) {
        activity = festivaldetailactivity;
    }

    /**
     * Shows today's day-of-month badge (Calendar field 5) on the back button when opened from a
     * reminder with no main screen behind; otherwise the badge is hidden.
     */
    public void run() {
        if (activity.comeFromRemind && !SessionState.isMainActivityAlive()) {
            int i = Calendar.getInstance().get(5);
            activity.text_calendar.setVisibility(0);
            activity.text_calendar.setText(ViewUtils.formatTwoDigits(i));
            activity.btnBack.setButtonType(13);
            return;
        } else {
            activity.text_calendar.setVisibility(8);
            activity.btnBack.setButtonType(2);
            return;
        }
    }
}
