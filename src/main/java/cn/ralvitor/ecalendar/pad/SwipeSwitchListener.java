/*
 * Runs after the flow view flips to another month page. It reads the year and month from the new
 * current grid and, if the month changed, resets the selected day to today or to none. It requests
 * the neighbour month in the swipe direction and logs the swipe to analytics and as a Peacock
 * event. Finally it highlights a day on the grid and reports that day as share parameters.
 */
package cn.ralvitor.ecalendar.pad;

import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.AnalyticsTracker;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.MonthGridView;
import cn.ralvitor.ecalendar.pad.common.MyFlowViewHorizontal;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.psea.sdk.PeacockManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class SwipeSwitchListener
        implements MyFlowViewHorizontal.FlipListener {
    final CalendarMonthPage owner;

    SwipeSwitchListener(CalendarMonthPage page) {
        this.owner = page;
    }

    @Override
    public void onFlip(boolean isDirection) {
        MonthGridView nowSelectView = (MonthGridView) this.owner.flowView.getNowSelectView();
        ArrayList<CalendarDay> days = nowSelectView.getData();
        // An empty or null list leaves all state untouched; otherwise the list must hold at least
        // eleven cells.
        if((days != null) && (days.size() > 0)) {
            // cell 10 is taken as a day of the month now shown
            CalendarDay middleDay = days.get(10);
            // 1 when the new page's month or year differs from the owner's, 0 when the flip stayed
            // in the same month.
            int monthChanged = this.owner.mMount == middleDay.month && this.owner.mYear == middleDay.year?0:1;
            if(monthChanged != 0) {
                this.owner.mDay = 0;
            }

            this.owner.mYear = middleDay.year;
            this.owner.mMount = middleDay.month;
            if(monthChanged != 0) {
                if((this.owner.mYear == this.owner.mToday_year) && (this.owner.mMount == this.owner.mToday_month)) {
                    this.owner.mDay = this.owner.mToday_day;
                }
            }

            JSONObject obj = new JSONObject();
            // isDirection false is a right slide toward the previous month, tagged orient 2; true
            // is a left slide, tagged orient 1.
            if(!isDirection) {
                this.owner.loadPreviousMonth(this.owner.mYear, this.owner.mMount);
                AnalyticsTracker.trackEvent(this.owner.mContext, "calendar", "slideRight");
                try {
                obj.put("path", "cn.ralvitor.ecalendar.pad.ECalendarFragment");
                obj.put("orient", "2");
                obj.put("components", "calender");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            } else {
                this.owner.loadNextMonth(this.owner.mYear, this.owner.mMount);
                AnalyticsTracker.trackEvent(this.owner.mContext, "calendar", "slideLeft");
                try {
                obj.put("path", "cn.ralvitor.ecalendar.pad.ECalendarFragment");
                obj.put("orient", "1");
                obj.put("components", "calender");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            }
            ViewUtils.log("peacock---->args:" + obj);
            PeacockManager.getInstance(this.owner.mContext, AppConstants.peacockAppKey)
                    .onEvent(this.owner.mContext, "scr-swipe", obj);
            CalendarDay selectedDay = null;
            int date = this.owner.mDay;
            // mDay 0 means no day is selected, so day 1 is used for the share lookup and the
            // highlight while mDay itself stays 0. Example: from day 15 of month 3, a swipe to
            // month 4 that is not today's month highlights day 1.
            if(date == 0) {
                date = 1;
            }

            if(this.owner.webPageCallback != null) {
                for (CalendarDay day : days) {
                    if ((day.day == date) && (day.month == this.owner.mMount)) {
                        selectedDay = day;
                        break;
                    }
                }
                if (selectedDay != null) {
                    this.owner.webPageCallback.setShareParams(1, 0, selectedDay.year, selectedDay.month, selectedDay.day, selectedDay.lunarYear, selectedDay.lunarMonth, selectedDay.lunarDay);
                }
            }

            nowSelectView.setDate(date);
        }
    }
}
