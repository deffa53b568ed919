/*
 * Handles bottom-tab selection for MainActivity by updating currentTab, switching to the fragment
 * for positions 0–4 and logging a click statistic. skipTabStat is a one-shot flag: when set, it
 * suppresses the statistics for exactly one switch and is then cleared. Positions outside 0–4 do
 * nothing.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import cn.ralvitor.ecalendar.pad.calendar.cache.CalendarCardCache;
import cn.ralvitor.ecalendar.pad.common.AnalyticsHelper;
import cn.ralvitor.ecalendar.pad.common.StatisticsUtil;
import cn.ralvitor.ecalendar.pad.module.main.component.widget.MainTabLayout;

class MainTabSelectListener implements MainTabLayout.TabSelectListener {
    final MainActivity activity;

    MainTabSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(int position, boolean fromReselected) {
        switch (position) {
            case 0:
                // Selecting tab 0 while it is already current does not switch. The calendar
                // fragment first gets a chance to handle it like back. Only if it declines and
                // this was a reselect does onCalendarTabReselected run.
                if (activity.currentTab == 0 && activity.calendarFragment != null) {
                    if (!activity.calendarFragment.handleBackPressed()) {
                        if (fromReselected) {
                            activity.onCalendarTabReselected();
                        }
                    }
                    break;
                }
                activity.currentTab = position;
                activity.switchFragment(0, "eCalendarFragment");
                // The one-shot skip applies only to the statistics. The fragment switch above has
                // already happened.
                if (activity.skipTabStat) {
                    activity.skipTabStat = false;
                } else {
                    AnalyticsHelper.sendHomeEvent(activity.getApplicationContext(),
                            "bottomTab", "calendar");
                    StatisticsUtil.logEvent("click", -101L, 100, 0, "", "");
                }
                break;
            case 1:
                // For tabs 1–4, reselecting the current tab does nothing, including no statistics.
                if (activity.currentTab != 1) {
                    activity.currentTab = position;
                    activity.switchFragment(1, "huangLiFragment");
                    // Leaving the calendar tab tells the calendar fragment it lost focus. Tabs 2–4
                    // repeat this.
                    if (activity.calendarFragment != null) {
                        activity.calendarFragment.onFocusChanged(false);
                    }
                    if (activity.skipTabStat) {
                        activity.skipTabStat = false;
                    } else {
                        StatisticsUtil.logEvent("click",
                                -104L, 100, 0, "", "");
                    }
                }
                break;
            case 2:
                if (activity.currentTab != 2) {
                    activity.currentTab = position;
                    activity.switchFragment(2, "weatherFragment");
                    if (activity.calendarFragment != null) {
                        activity.calendarFragment.onFocusChanged(false);
                    }
                    if (activity.skipTabStat) {
                        activity.skipTabStat = false;
                    } else {
                        StatisticsUtil.logEvent("click", -105L, 100, 0, "", "");
                    }
                }
                break;
            case 3:
                if (activity.currentTab != 3) {
                    activity.currentTab = position;
                    activity.switchFragment(3, "toolsFragment");
                    if (activity.calendarFragment != null) {
                        activity.calendarFragment.onFocusChanged(false);
                    }
                    if (activity.skipTabStat) {
                        activity.skipTabStat = false;
                    } else {
                        // The event id depends on CalendarCardCache: -107 when it reports synced,
                        // -106 otherwise.
                        if (CalendarCardCache.getInstance().isSynced()) {
                            StatisticsUtil.logEvent("click", -107L, 100, 0, "", "");
                        } else {
                            StatisticsUtil.logEvent("click", -106L, 100, 0, "", "");
                        }
                    }
                }
                break;
            case 4:
                if (activity.currentTab != 4) {
                    activity.currentTab = position;
                    activity.switchFragment(4, "findFragment");
                    if (activity.calendarFragment != null) {
                        activity.calendarFragment.onFocusChanged(false);
                    }
                    if (activity.skipTabStat) {
                        activity.skipTabStat = false;
                    } else {
                        AnalyticsHelper.sendHomeEvent(activity.getApplicationContext(),
                                "bottomTab", "life");
                        StatisticsUtil.logEvent("click", -103L, 100, 0, "", "");
                    }
                }
                break;
        }
    }
}
