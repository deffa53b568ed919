/*
 * Finds the notice for the chosen theme and works out when it next occurs. loadNotice stores
 * today's solar and lunar date in the fields, then loads a stored entry for a positive theme index
 * or a holiday for a negative one. fillBean then computes daysLeft and the next date and time. If
 * the occurrence is today but its time has passed, it is computed again from tomorrow. The result
 * is null for index 0, or when no occurrence is still ahead.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.HolidayManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeLightLoader {
    /**
     * Today's solar date, overwritten by loadCurrentDate on every loadNotice call.
     */
    int        year       = 0;
    int        month      = 0;
    int        day        = 0;
    /**
     * Today's lunar date from CnNongLiManager. isLeep takes index 6 of the same result.
     */
    int        lunarYear  = 0;
    int        lunarMonth = 0;
    int        lunarDay   = 0;
    private boolean isLeep = false;

    private void loadCurrentDate() {
        Date date = new Date();
        // Date counts years from 1900 and months from 0, so both are shifted to the usual calendar
        // numbers.
        year = date.getYear() + 1900;
        month = date.getMonth() + 1;
        day = date.getDate();
        CnNongLiManager lcm = new CnNongLiManager();
        long[] nl = lcm.calGongliToNongli(year, month, day);
        lunarYear = (int) nl[0];
        lunarMonth = (int) nl[1];
        lunarDay = (int) nl[2];
        isLeep = nl[6] == 1;
    }

    public EcalendarNoticeLightBean loadNotice(Context context) {
        loadCurrentDate();
        //关联数据
        int theme_id = AppSettings.getInstance(context).getThemeIndex();
        EcalendarNoticeLightBean noticeBean = null;
        // A positive theme index is a database row id and a negative one goes to HolidayManager.
        // Zero leaves the bean null, so the method returns null.
        if (theme_id > 0) {
            Cursor c = CalendarDbManager.getInstance(context).queryById(theme_id);
            // Columns are read by position, so the query's column order must match these indexes.
            if (c != null && c.moveToFirst()) {
                noticeBean = new EcalendarNoticeLightBean();
                noticeBean.id = c.getInt(0);
                noticeBean.sid = c.getString(1);
                noticeBean.flag = c.getInt(2);
                noticeBean.isSyn = c.getInt(3);
                noticeBean.updateTime = c.getLong(4);
                noticeBean.lineType = c.getInt(5);
                noticeBean.title = c.getString(6);
                noticeBean.note = c.getString(7);
                noticeBean.catId = c.getInt(8);
                noticeBean.isRing = c.getInt(9);
                noticeBean.ring = c.getString(10);
                noticeBean.isNormal = c.getInt(11);
                noticeBean.year = c.getInt(12);
                noticeBean.month = c.getInt(13);
                noticeBean.date = c.getInt(14);
                noticeBean.hour = c.getInt(15);
                noticeBean.minute = c.getInt(16);
                noticeBean.nyear = c.getInt(17);
                noticeBean.nmonth = c.getInt(18);
                noticeBean.ndate = c.getInt(19);
                noticeBean.nhour = c.getInt(20);
                noticeBean.nminute = c.getInt(21);
                noticeBean.advance = c.getLong(22);
                noticeBean.cycle = c.getInt(23);
                noticeBean.cycleWeek = c.getInt(24);
                noticeBean.data = c.getString(25);
                noticeBean.otherData = c.getString(26);
                noticeBean.time = c.getLong(27);
                noticeBean.subCatId = c.getInt(28);
                // Lunar dates (isNormal 0) are capped at 30, the longest length of a lunar month.
                if (noticeBean.isNormal == 0 && noticeBean.date > 30)
	                noticeBean.date = 30;
                // For subCatId 1003, a month or day of zero takes today's value.
                if(noticeBean.subCatId == 1003)
                {
                	if(noticeBean.month == 0)
                	{
                		noticeBean.month = this.month;
                	}
                	if(noticeBean.date == 0)
                		noticeBean.date = this.day;
                }
	            // Long titles are cut. Most keep 12 characters, but subCatId 1003 or 1004 keep 8,
	            // so a 15-character title of subCatId 1004 becomes its first 8 characters plus
	            // "...".
	            if (noticeBean.title.length() > 12) {
		            if(noticeBean.subCatId != 1003 && noticeBean.subCatId != 1004)
			            noticeBean.title = noticeBean.title.substring(0, 12) + "...";
		            else
			            noticeBean.title = noticeBean.title.substring(0, 8) + "...";
	            }
            }
            // The cursor is closed whether or not a row was found.
            if (c != null) c.close();
        } else if (theme_id < 0) {
            // 获取节日
            noticeBean = HolidayManager.createNoticeBean(context, theme_id, year);
        }
        Date date = new Date();
        int time_hour = date.getHours();
        int time_mins = date.getMinutes();
        if (noticeBean != null) {
            CnNongLiManager lcm = new CnNongLiManager();
            // The first pass counts from today's solar and lunar date.
            fillBean(noticeBean, year, month, day, lunarYear, lunarMonth, lunarDay, isLeep, false);

            // A notice due today whose time is now or earlier counts as passed; at 14:30, an event
            // set for 14:30 is passed. Its next occurrence is then computed from tomorrow's date
            // instead.
            if (noticeBean.daysLeft == 0 && (noticeBean.nextHour < time_hour || (noticeBean.nextHour == time_hour && noticeBean.nextMinute <= time_mins))) {
                int[] current = ViewUtils.getTomorrow();
                long[] nl = lcm.calGongliToNongli(current[0], current[1], current[2]);
                fillBean(noticeBean, current[0], current[1], current[2], (int) nl[0], (int) nl[1], (int) nl[2], nl[6] == 1, true);
            }
            //得到公历时间
            if (noticeBean.isNormal == 1) {
                noticeBean.solarYear = noticeBean.nextYear;
                noticeBean.solarMonth = noticeBean.nextMonth;
                noticeBean.solarDay = noticeBean.nextDate;
            } else {
                // Lunar next dates are converted with the leap-month flag, so solarYear,
                // solarMonth and solarDay always hold a solar date.
                long[] nl = lcm.nongliToGongli(noticeBean.nextYear, noticeBean.nextMonth, noticeBean.nextDate, noticeBean.isLeapMonth == 1);
                noticeBean.solarYear = (int) nl[0];
                noticeBean.solarMonth = (int) nl[1];
                noticeBean.solarDay = (int) nl[2];
            }
            // Only a later day, or a later time today, is returned. A same-day event that has
            // passed and still has daysLeft 0 after the retry yields null.
            if (noticeBean.daysLeft > 0) {
                return noticeBean;
            } else if (noticeBean.daysLeft == 0 && !(noticeBean.nextHour < time_hour || (noticeBean.nextHour == time_hour && noticeBean.nextMinute <= time_mins))) {
                return noticeBean;
            }
        }
        return null;
    }



/**
 * Computes the next occurrence relative to the given date into daysLeft and the next* fields. With
 * isTomorrow, the date passed is tomorrow, so daysLeft is bumped by one and a non-repeating event
 * (cycle 0) is marked expired.
 */
private void fillBean(EcalendarNoticeLightBean noticeBean, int gongliYear, int gongliMonth, int gongliDay, int nongliYear, int nongliMonth, int nongliDay, boolean isLeap, boolean isTomorrow) {
        // For isNormal 1 the search runs on the solar calendar from the solar date; otherwise it
        // runs on the lunar calendar from the lunar date.
        if (noticeBean.isNormal == 1) {
            // calNextDate puts daysLeft in index 0 and the next year, month and day in indexes 1
            // to 3.
            int[] dd = CalendarConverter.calNextDate(true, gongliYear, gongliMonth, gongliDay, false, noticeBean.year, noticeBean.month, noticeBean.date, noticeBean.cycle, noticeBean.cycleWeek);
            // cycle 6 that is due today takes its time from the times list. -1 means no time
            // is left today, so it moves to tomorrow at the first listed time. Times are minutes
            // since midnight: 510 gives 8:30.
            if (noticeBean.cycle == 6 && dd[0] == 0) {
                int times[] = findNextTime(noticeBean);
                if (times[0] == -1) {
                    int[] nextTime = ViewUtils.getTomorrow();
                    noticeBean.daysLeft = 1;
                    noticeBean.nextYear = nextTime[0];
                    noticeBean.nextMonth = nextTime[1];
                    noticeBean.nextDate = nextTime[2];
                    noticeBean.nextHour = times[1] / 60;
                    noticeBean.nextMinute = times[1] % 60;
                } else {
                    noticeBean.daysLeft = 0;
                    noticeBean.nextYear = gongliYear;
                    noticeBean.nextMonth = gongliMonth;
                    noticeBean.nextDate = gongliDay;
                    noticeBean.nextHour = times[1] / 60;
                    noticeBean.nextMinute = times[1] % 60;
                }
            } else {
                noticeBean.daysLeft = dd[0];
                noticeBean.nextYear = dd[1];
                noticeBean.nextMonth = dd[2];
                noticeBean.nextDate = dd[3];
                // Cycles with a fixed time keep the stored hour and minute.
                noticeBean.nextHour = noticeBean.hour;
                noticeBean.nextMinute = noticeBean.minute;
            }
        } else {
            int[] dd = CalendarConverter.calNextDate(false, nongliYear, nongliMonth, nongliDay, isLeap, noticeBean.year, noticeBean.month, noticeBean.date, noticeBean.cycle, noticeBean.cycleWeek);
            noticeBean.daysLeft = dd[0];
            noticeBean.nextYear = dd[1];
            noticeBean.nextMonth = dd[2];
            noticeBean.nextDate = dd[3];
            noticeBean.nextHour = noticeBean.hour;
            noticeBean.nextMinute = noticeBean.minute;
            // A year of zero from the lunar search is replaced by the current lunar year.
            if (noticeBean.nextYear == 0) {
                noticeBean.nextYear = nongliYear;
            }
        }
        if (isTomorrow) {
            if (noticeBean.cycle == 0) noticeBean.isExpired = true;
            else noticeBean.isExpired = false;
            noticeBean.daysLeft = noticeBean.daysLeft + 1;
        }
    }

/**
 * Reads the "times" list from the JSON in data. It returns {0, t} for the first entry t later than
 * now, in minutes since midnight, or {-1, first entry} when no entry is later. Entries are checked
 * in list order: with "510,1080" it gives {0, 1080} at 12:00 (720) and {-1, 510} at 19:00 (1140).
 * If the JSON cannot be read, it returns {0, 0}.
 */
private int[] findNextTime(EcalendarNoticeLightBean ent) {
        int[] time = new int[2];
        time[0] = 0;
        Calendar mycal = Calendar.getInstance();
        Date now = mycal.getTime();
        int current_time = now.getHours() * 60 + now.getMinutes();
        int theTime = 0;
        String[] timeStr = null;
        try {
            JSONObject timeObj = new JSONObject(ent.data);
            timeStr = timeObj.getString("times").split(",");
            for (String aTimeStr : timeStr) {
                theTime = Integer.parseInt(aTimeStr);
                // The test is strictly greater, so a time equal to the current minute counts as
                // passed.
                if (theTime > current_time) {
                    time[1] = theTime;
                    return time;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (timeStr != null) {
            time[0] = -1;
            time[1] = Integer.parseInt(timeStr[0]);
        }
        return time;
    }

}
