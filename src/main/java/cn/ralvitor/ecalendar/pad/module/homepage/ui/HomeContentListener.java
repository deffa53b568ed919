/*
 * Receives the ApplicationManager callback when a day's data is loaded. It first updates the
 * fragment's jilu notices and then its almanac views for that CalendarDay.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;

class HomeContentListener implements ApplicationManager.DayLoadCallback {
  final HomeContentFragment fragment;

  HomeContentListener(HomeContentFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onDayLoaded(CalendarDay calendarDay, boolean isLoading) {
    fragment.updateJiluNotices(calendarDay);
    fragment.updateAlmanacViews(calendarDay);
  }
}
