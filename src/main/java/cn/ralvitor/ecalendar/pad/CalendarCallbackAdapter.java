/*
 * Implements WebPageCallback by writing ECalendarFragment's fields and calling its methods
 * directly; it keeps no state of its own beyond the fragment reference. setShareParams is the main
 * path. It stores the selected date, updates the back-to-today button, the today point, the ad
 * layout and the day, week and month-week views, and logs date-select events. The other callbacks
 * enter or leave week mode through handler messages 11 and 10, log swipe events, open the data-add
 * screen for a day, or pass a filter string to the fragment.
 */
package cn.ralvitor.ecalendar.pad;

import android.content.Intent;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.AnalyticsTracker;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.psea.sdk.PeacockManager;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

// Forwards calendar view events to the calendar fragment
class CalendarCallbackAdapter implements WebPageCallback {
    final ECalendarFragment fragment;

    CalendarCallbackAdapter(ECalendarFragment f) {
        this.fragment = f;
    }

    @Override
    public void setShareParams(int mode, int action, int y, int m, int d, int lunarYear, int lunarMonth, int lunarDay) {
        // The new date is stored before any view is touched, because every branch below reads it
        // back from the fragment fields.
        fragment.selectedYear = y;
        fragment.selectedMonth = m;
        fragment.selectedDate = d;
        fragment.updateYearMonthText();
        // When the selection is today, the today point and the back-to-today button become
        // invisible (4) and ad visibility is recomputed. The visibility check limits this to the
        // first call after the button was shown.
        if (fragment.selectedDate == fragment.todayDate && fragment.selectedMonth == fragment.todayMonth && fragment.selectedYear == fragment.todayYear) {
            if (fragment.backTodayButton.getVisibility() != 4) {
                fragment.todayPointView.setVisibility(4);
                fragment.todayPointView.clearAnimation();
                fragment.backTodayButton.setVisibility(4);
                fragment.updateAdVisibility();
            }
        } else {
            // Only action 1 logs date-select. The date is packed as year*10000 + month*100 + day,
            // so month 3 and day 5 add 305 to the year times 10000, giving eight digits for a
            // four-digit year.
            if (action == 1) {
                JSONObject extras = new JSONObject();
                try {
                    int dateInt = fragment.selectedYear * 10000 + m * 100 + d;
                    extras.put("date", dateInt + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (fragment.peacockManager != null) {
                    fragment.peacockManager.onEvent(fragment.activity, "date-select", extras);
                }
            }
            // Away from today, the button is shown (0) and animated and the ad layout is removed
            // (8). This happens only on the change from hidden to shown.
            if (fragment.backTodayButton.getVisibility() != 0) {
                fragment.backTodayButton.setVisibility(0);
                fragment.playTodayAnimation();
                if (fragment.adLayout != null) {
                    fragment.adLayout.setVisibility(8);
                }
            }
        }
        // needRefreshCurrent is cleared before the views are set, so in this branch the week and
        // month-week views always receive false.
        if (mode == 1 || action == 1) {
            if (fragment.dayDataView != null) {
                fragment.needRefreshCurrent = false;
                // For action 1 with weekStart 1 on screen 0, the views are not set here; handler
                // message 13 is posted with no delay instead.
                if (action == 1 && fragment.weekStart == 1 && fragment.getCurrentScreen() == 0) {
                    fragment.handler.sendEmptyMessageDelayed(13, 0L);
                } else {
                    fragment.dayDataView.setDate(fragment.selectedYear, fragment.selectedMonth, fragment.selectedDate, true);
                    if (fragment.weekView != null) {
                        fragment.weekView.setDate(fragment.selectedYear, fragment.selectedMonth, fragment.selectedDate, fragment.needRefreshCurrent);
                    }
                    if (fragment.monthWeekView != null) {
                        fragment.monthWeekView.setDate(fragment.selectedYear, fragment.selectedMonth, fragment.selectedDate, fragment.needRefreshCurrent);
                    }
                }
            }
        } else if (mode == 2) {
            // Mode 2 (when action is not 1) uses updateDate. It passes the current
            // needRefreshCurrent and only then clears it, and it tells each view whether action
            // was -1.
            if (fragment.weekView != null) {
                fragment.weekView.updateDate(fragment.selectedYear, fragment.selectedMonth, fragment.selectedDate, fragment.needRefreshCurrent, action == -1);
            }
            if (fragment.monthWeekView != null) {
                fragment.monthWeekView.updateDate(fragment.selectedYear, fragment.selectedMonth, fragment.selectedDate, fragment.needRefreshCurrent, action == -1);
            }
            fragment.needRefreshCurrent = false;
        }
        // imageView is visible only while the selected date equals today's stored date and
        // invisible otherwise; the checks avoid redundant setVisibility calls.
        if (fragment.imageView != null) {
            if (fragment.selectedDate == fragment.todayDate && fragment.selectedMonth == fragment.todayMonth && fragment.selectedYear == fragment.todayYear) {
                if (fragment.imageView.getVisibility() != 0) {
                    fragment.imageView.setVisibility(0);
                }
            } else if (fragment.imageView.getVisibility() != 4) {
                fragment.imageView.setVisibility(4);
            }
        }
    }

    @Override
    public void onBackPressed() {
        fragment.isShowingDialog = true;
        AnalyticsTracker.trackEvent(fragment.activity, "calendar", "arrowClick2Expand");
        fragment.showDataPage(false);
    }

    @Override
    public void onPageStart() {
        // Message 11 and the screen callback fire only on an actual switch into week mode.
        // clickLocked is set on every call and is not cleared on exit.
        if (!fragment.inWeekMode) {
            fragment.inWeekMode = true;
            fragment.handler.sendEmptyMessage(11);
            if (fragment.screenCallback != null) {
                fragment.screenCallback.onPanelToggled(true);
            }
        }
        fragment.clickLocked = true;
    }

    @Override
    public void onPageFinished() {
        // Mirrors onPageStart: the flag makes message 10 and the screenCallback notice fire once
        // per exit from week mode. clickLocked is left unchanged.
        if (fragment.inWeekMode) {
            fragment.inWeekMode = false;
            fragment.handler.sendEmptyMessage(10);
            if (fragment.screenCallback != null) {
                fragment.screenCallback.onPanelToggled(false);
            }
        }
    }

    @Override
    public void setProgress(int status) {
        // status is ignored; navTitleText is made visible (0) on every call.
        fragment.navTitleText.setVisibility(0);
    }

    @Override
    public void setTitleColor(int page) {
        JSONObject object = new JSONObject();
        try {
            object.put("path", "cn.ralvitor.ecalendar.pad.ECalendarFragment");
            // Page 0 is logged with orient 4 and any other page with orient 3. A JSONException
            // only skips the remaining puts, and the scr-swipe event is still sent.
            if (page == 0) {
                object.put("orient", "4");
            } else {
                object.put("orient", "3");
            }
            object.put("components", "calender");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PeacockManager peacockManager = PeacockManager.getInstance(fragment.activity, AppConstants.PEACOCK_APP_KEY);
        peacockManager.onEvent(fragment.activity, "scr-swipe", object);
    }

    @Override
    public void showNovelInfo(CalendarDay calendarDay) {
        // Both dates are set on one Calendar created for now, so they share its time-of-day fields
        // and the comparison depends on the date alone. Months are reduced by one because Calendar
        // months start at 0. Earlier dates get selectType 0; today and later get 1.
        Calendar cal = Calendar.getInstance();
        cal.set(calendarDay.year, calendarDay.month - 1, calendarDay.day);
        long selected = cal.getTimeInMillis();
        cal.set(fragment.todayYear, fragment.todayMonth - 1, fragment.todayDate);
        long today = cal.getTimeInMillis();
        Intent intent = new Intent(fragment.activity, UGCDataAddActivity.class);
        if (selected < today) {
            intent.putExtra("selectType", 0);
        } else {
            intent.putExtra("selectType", 1);
        }
        intent.putExtra("year", calendarDay.year);
        intent.putExtra("month", calendarDay.month);
        intent.putExtra("date", calendarDay.day);
        fragment.startActivity(intent);
    }

    @Override
    public void loadUrl(String text) {
        fragment.setTabFilter(text);
    }

    @Override
    public void onRefresh() {
    }
}
