/*
 * Receives callbacks from the month calendar page and applies them to the owning HomepageFragment,
 * reading and writing its package-private date fields, views and content fragment directly. A date
 * selection updates the selected date and title, toggles the back-to-today button and blinking
 * point, and passes the date to the content fragment. Swipes and date picks are reported to
 * Peacock analytics, and showNovelInfo opens UGCDataAddActivity for the given day.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.pad.WebPageCallback;
import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.AnalyticsTracker;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.psea.sdk.PeacockManager;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日历模块跳转监听
 * */
class HomepageCalendarListener implements WebPageCallback {
    /**
     * Fragment this listener drives; its views must already be bound before any callback arrives,
     * since they are dereferenced without checks.
     */
    final HomepageFragment owner;

    HomepageCalendarListener(HomepageFragment owner) {
        this.owner = owner;
    }

    @Override
    public void setTitleColor(int type) {
        JSONObject eventObject = new JSONObject();
        try {
            eventObject.put("path", "cn.ralvitor.ecalendar.pad.ECalendarFragment");
            // type 0 is logged as orient "4", and any other value as "3".
            if (type == 0) {
                eventObject.put("orient", "4");
            } else {
                eventObject.put("orient", "3");
            }
            eventObject.put("components", "calender");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PeacockManager.getInstance(owner.activity, AppConstants.PEACOCK_KEY).onEvent(owner.activity, "scr-swipe", eventObject);
    }

    @Override
    public void setShareParams(int type, int selectType, int year, int month, int day, int lunarYear, int lunarMonth, int lunarDay) {
        // The date is stored first because refreshDateText, the today comparison and the final
        // content refresh all read these owner fields.
        owner.selectedYear = year;
        owner.selectedMonth = month;
        owner.selectedDay = day;
        owner.refreshDateText();
        if (owner.selectedDay == owner.todayDay && owner.selectedMonth == owner.todayMonth && owner.selectedYear == owner.todayYear) {
            // Acts only when the button is not already INVISIBLE, so selecting today again skips
            // re-hiding the point and the ad check.
            if (owner.mMainBackTodayBtn.getVisibility() != View.INVISIBLE) {
                owner.mPointCCVImg.setVisibility(View.INVISIBLE);
                owner.mPointCCVImg.clearAnimation();
                owner.mMainBackTodayBtn.setVisibility(View.INVISIBLE);
                owner.hideAdLayout();
            }
        } else {
            // Only selectType 1 is reported; the date goes out as an eight-digit number, so month
            // 3 and day 9 give year*10000 + 309, written yyyy0309.
            if (selectType == 1) {
                JSONObject eventObject = new JSONObject();
                try {
                    eventObject.put("date", "" + (owner.selectedYear * 10000 + month * 100 + day));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (owner.analytics != null)
                    owner.analytics.onEvent(owner.activity, "date-select", eventObject);
            }
            // The point animation starts only on the switch to visible; later non-today selections
            // leave it alone.
            if (owner.mMainBackTodayBtn.getVisibility() != View.VISIBLE) {
                owner.mMainBackTodayBtn.setVisibility(View.VISIBLE);
                owner.startTodayAnimation();
                if (owner.mRlImg != null)
                    owner.mRlImg.setVisibility(View.GONE);
            }
        }
        if (owner.contentFragment != null) {
            // Clearing forceRefresh makes later setViewState calls in states 2 to 4 pass false,
            // while this call always forces with true.
            owner.forceRefresh = false;
            owner.contentFragment.refreshDate(owner.selectedYear, owner.selectedMonth, owner.selectedDay, true);
        }
    }

    @Override
    public void onRefresh() {}

    @Override
    public void onPageStart() {}

    @Override
    public void onPageFinished() {}

    @Override
    public void setProgress(int progress) {}

    @Override
    public void loadUrl(String url) {}

    @Override
    public void onBackPressed() {
        AnalyticsTracker.trackEvent(owner.activity, "calendar", "arrowClick2Expand");
    }

    @Override
    public void showNovelInfo(CalendarDay day) {
        // Both times come from one Calendar, so they share its time-of-day fields and the
        // comparison is by day: an earlier day gives selectType 0, and today or a later day gives
        // 1.
        Calendar c = Calendar.getInstance();
        c.set(day.year, day.month - 1, day.day);
        long selectTime = c.getTimeInMillis();

        c.set(owner.todayYear, owner.todayMonth - 1, owner.todayDay);
        long todayTime = c.getTimeInMillis();

        Intent intent = new Intent(owner.activity, UGCDataAddActivity.class);
        if (selectTime < todayTime) {
            intent.putExtra("selectType", 0);
        } else {
            intent.putExtra("selectType", 1);
        }
        intent.putExtra("year", day.year);
        intent.putExtra("month", day.month);
        intent.putExtra("date", day.day);
        owner.startActivity(intent);
    }
}
