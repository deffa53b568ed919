/*
 * Builds month grids of CalendarDay objects and per-day event lists for a calendar that shows
 * Gregorian dates alongside lunar dates, cyclical values, solar terms and holidays. buildMonthDays
 * and buildMonthDaysWithEvents walk the lunar data of one Gregorian month day by day, and the
 * latter then calls loadEvents, which reads the month's rows from CalendarDbManager and hands each
 * one to applyRepeatRule to place it on the matching grid days by its repeat cycle. reloadEvents
 * empties an existing grid and refills it, adding range-loaded rows through loadEventsInRange when
 * asked. getDayEvents and getDayEventsFull apply the same kind of cycle tests to a single day, add
 * that day's notices, drop timed events already past when the day is today, and sort the rest with
 * EventComparator. The two settings fields are shared by these paths and filled in as they run.
 */
package cn.ralvitor.ecalendar.pad.common;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.nongliManager.CnJieQiManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.HolidayManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.padcalendar.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grids handled here are lists whose index i holds day i + 1 of a single Gregorian month, and
 * every placement writes either to index date - 1 or to a lunar offset computed from the 1st, so a
 * date outside 1 to the list size makes the get call throw.
 */
public class CalendarDayBuilder {

    /**
     * Settings object read for the first-setting and show-holiday switches in loadEventsInRange;
     * loadEventsInRange and addNoticesForDay both assign it each time they run, while loadEvents
     * uses its own local copy instead.
     */
    private AppSettings preferences;
    /**
     * Holds the CalendarPreferences whose isPermanentShown decides in loadEvents whether rows of
     * sub-categories 998 and 999 are kept. loadEvents fetches it only when still null, while
     * addNoticesForDay replaces it on every call.
     */
    private CalendarPreferences calendarConfig;

    /**
     * Appends database rows, holiday notices and plugin data to a grid built by one of the build
     * methods. Nothing is cleared first, so calling it twice on the same grid counts every event
     * twice, which is why reloadEvents empties each day before calling it. The grid must hold at
     * least two days with the 1st at index 0, since the Gregorian and lunar ranges of the query
     * are read from its first and last days.
     */
    private void loadEvents(Context context, ArrayList<CalendarDay> cdList, boolean is_notice) {
        ApplicationManager mApp = ApplicationManager.getInstance();
        // Notes are hidden while the lock is on and the app has not been unlocked.
        boolean is_join = mApp.getLockManager().isLockEnabled();
        is_join = is_join && mApp.lockRequired;
        // The 1st of the month gives the Gregorian year and month of the query and the lunar year,
        // month, day and leap flag of the first lunar month in the grid; its lunar day is the
        // offset that applyRepeatRule subtracts to turn a lunar date into a grid index.
        int this_year = cdList.get(0).year;
        int this_month = cdList.get(0).month;
        int lunar_year = cdList.get(0).lunarYear;
        int lunar_month = cdList.get(0).lunarMonth;
        int lunar_day = cdList.get(0).lunarDay;
        boolean isleap = cdList.get(0).isLeap;
        int leap = (isleap) ? 1 : 0;
        // The second lunar month is normally read from the last grid day. The day before it is
        // used instead only when the last day's lunar month number differs from that day's and
        // that day's month number also differs from the 1st's, so a last day that opens a third
        // month number does not replace the month covering the rest of the grid. If the 1st to the
        // 17th are in lunar month 6 and the 18th onward in month 7, the last day stays the source
        // and month 7 is the second month.
        int index = cdList.size() - 1;
        if (cdList.get(cdList.size() - 1).lunarMonth != cdList.get(cdList.size() - 2).lunarMonth
                && lunar_month != cdList.get(cdList.size() - 2).lunarMonth) {
            index = cdList.size() - 2;
        }
        int lunar_year2 = cdList.get(index).lunarYear;
        int lunar_month2 = cdList.get(index).lunarMonth;
        boolean isleap2 = cdList.get(index).isLeap;
        int leap2 = (isleap2) ? 1 : 0;

        int maxnum = cdList.size();
        // Length of the first lunar month: applyRepeatRule clamps dates in that month to it and
        // adds it to the offsets of dates in the second month, while lunar_maxnum2 clamps dates in
        // the second month.
        int lunar_maxnum = ViewUtils.getDaysInMonth(false, lunar_year, lunar_month,
                leap);
        int lunar_maxnum2 = ViewUtils.getDaysInMonth(false, lunar_year2, lunar_month2,
                leap2);
        // Columns of this cursor are read by position below (0 id, 5 line type, 8 category, 28
        // sub-category and so on), so the column order of queryMonthEvents must stay as these
        // reads expect.
        Cursor cursor = CalendarDbManager.getInstance(context).queryMonthEvents(
                this_year, this_month,
                lunar_year, lunar_month,
                lunar_year2, lunar_month2);
        int category = 0;
        int catid = 0;
        // Only fetched when still null; if addNoticesForDay ran earlier on this builder, the
        // instance it stored is reused here.
        if (calendarConfig == null) {
            calendarConfig = CalendarPreferences.getInstance(context);
        }
        // Star-sign names passed to applyRepeatRule, which uses them only when it adds age text to
        // titles of sub-category 1003.
        String[] astro_name = context.getResources().getStringArray(
                R.array.astro_name);
        AppSettings settings = AppSettings.getInstance(context);
        boolean isFirstSetting = settings.isFirstSetting();
        // Both switches are read once before the loop and decide below whether each row's ring
        // flag is cleared.
        boolean isShowHoliday = settings.isShowHoliday();

        boolean havePermanent = calendarConfig.isPermanentShown();
        // In a do-while loop, continue jumps to the while test, so every skipped row still
        // advances the cursor with moveToNext.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                int meettype = cursor.getInt(5);
                category = cursor.getInt(8);
                catid = cursor.getInt(28);
                // Rows with sub-category 5001 or 5017 and rows of line type 4 are never placed on
                // the month grid by this method.
                if (catid == 5001 || catid == 5017
                        || meettype == 4) {
                    continue;
                }
                // While the lock applies, rows of sub-category 8002 and rows of line types 1 and
                // 10 are left out as well.
                if (is_join) {
                    if (8002 == catid || meettype == 1
                            || meettype == 10)
                        continue;
                }
                // When the permanent display setting is off, rows of sub-categories 998 and 999
                // are dropped.
                if (!havePermanent) {
                    if (catid == 999 || catid == 998)
                        continue;
                }

                // createBean picks the bean type from the line type and sub-category, so the
                // fields set below land on whatever subclass it returns.
                EcalendarTableDataBean edb = CalendarConverter.createBean(
                        meettype, catid);
                edb.id = cursor.getInt(0);
                edb.sid = cursor.getString(1);
                edb.flag = cursor.getInt(2);
                edb.isSyn = cursor.getInt(3);
                edb.lineType = meettype;
                edb.title = cursor.getString(6);
                edb.rawTitle = cursor.getString(6);
                edb.note = cursor.getString(7);
                edb.catId = category;
                edb.subCatId = catid;
                // A title that is empty after trimming is replaced by the default title of its
                // sub-category, while rawTitle keeps the stored text for this and every later
                // change of the title.
                if (TextUtils.isEmpty(edb.title.trim())) {
                    edb.title = ViewUtils.getDefaultTitle(context, edb.subCatId);
                }
                edb.isRing = cursor.getInt(9);
                edb.isNormal = cursor.getInt(11);
                edb.year = cursor.getInt(12);
                edb.month = cursor.getInt(13);
                edb.date = cursor.getInt(14);
                edb.hour = cursor.getInt(15);
                edb.minute = cursor.getInt(16);
                edb.advance = cursor.getLong(22);
                edb.cycle = cursor.getInt(23);
                edb.cycleWeek = cursor.getInt(24);
                edb.data = cursor.getString(25);
                edb.otherData = cursor.getString(26);
                edb.updateTime = cursor.getLong(27);
                edb.star = cursor.getInt(31);
                // data holds JSON; an event is all-day when its boolean isAllDayTask is true or,
                // failing that, its integer is_allday equals 1, so {"is_allday":1} gives true and
                // {"isAllDayTask":false} alone gives false.
                if (!TextUtils.isEmpty(edb.data)) {
                    // A data string that is not valid JSON is ignored, leaving isAllDay at the
                    // value the bean was created with.
                    try {
                        JSONObject jsonObject = new JSONObject(edb.data);
                        edb.isAllDay = jsonObject.optBoolean("isAllDayTask", false);
                        if (!edb.isAllDay)
                            edb.isAllDay = jsonObject.optInt("is_allday", 0) == 1;
                    } catch (Exception e) {

                    }
                }
                // For line type 1 the stored note becomes the title and the trimmed, formatted
                // title becomes the note, so these rows show their note text on the grid; rawTitle
                // still holds the stored title.
                if (meettype == 1) {
                    String tem = ViewUtils.formatText(edb.title.trim());
                    edb.title = edb.note;
                    edb.note = tem;
                }
                // Rows of sub-category 998 or 999 keep their ring flag only when isFirstSetting is
                // true; all other rows lose it when holidays are hidden, except those of
                // sub-category 5001.
                if (catid == 999 || catid == 998) {
                    if (!isFirstSetting) {
                        edb.isRing = 0;
                    }
                } else if (!isShowHoliday && edb.subCatId != 5001) {
                    edb.isRing = 0;
                }
                // The start date is copied into dateValues before applyRepeatRule runs, because
                // that method overwrites year, month and date with the day it places the event on.
                if (edb.lineType == 2) {
                    edb.dateValues = new int[]{edb.year, edb.month, edb.date};
                }
                // All grid placement of database rows happens here; with the values of both lunar
                // months passed in, a lunar event can land in either lunar month shown in the
                // grid.
                applyRepeatRule(edb, cdList, this_year, this_month,
                        maxnum, lunar_year, lunar_month, lunar_maxnum,
                        lunar_year2, lunar_month2, lunar_maxnum2,
                        lunar_day, astro_name);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // Holiday notices are indexed by their Gregorian day, date - 1, and each one is counted,
        // listed and given a title on its day; unlike database rows they pass through none of the
        // filters above.
        ArrayList<EcalendarNoticeLightBean> notices = HolidayManager.getNotices(context, this_year,
                this_month);
        if (notices != null) {
            for (EcalendarNoticeLightBean bean : notices) {
                cdList.get(bean.date - 1).eventCount++;
                cdList.get(bean.date - 1).addEvent(bean);
                cdList.get(bean.date - 1).addTitle(bean.title, bean.subCatId, bean.id);
            }
        }
        // Plugin entries are counted and listed on their day but add no title to the cell.
        ArrayList<EcalendarTableDataBean> plugin = CalendarDataUtil.getMonthData(this_year, this_month);
        if (plugin != null && plugin.size() > 0) {
            for (EcalendarTableDataBean bean : plugin) {
                cdList.get(bean.date - 1).eventCount++;
                cdList.get(bean.date - 1).addEvent(bean);
            }
        }
    }

    /**
     * Builds a grid with dates and lunar texts only: no week names, cyclical values, solar terms,
     * holidays or events. Each entry that calNongliByMonth returns becomes one CalendarDay, so the
     * grid length is that list's length.
     */
    public ArrayList<CalendarDay> buildMonthDays(Context _context, int year, int month) {
        ArrayList<CalendarDay> monthDays = new ArrayList<CalendarDay>();
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence month - 1; the date is then moved on one day for
        // each lunar entry so day and weekday stay in step with the lunar list.
        calendar.set(year, month - 1, 1);
        int m_type = ApplicationManager.getLanguageType();
        CnNongLiManager cnNongLiManager = new CnNongLiManager();
        // Each long[] is read as lunar year at 0, lunar month at 1, lunar day at 2 and a leap flag
        // at 6 that equals 1 in a leap month; indices 3 to 5 are read only by
        // buildMonthDaysWithEvents.
        ArrayList<long[]> alNongLi = cnNongLiManager.calNongliByMonth(year, month);
        String[] strLNumText = null;
        int[] liuren = null;
        // Language type 2 replaces the lunar day text with one of six fixed labels, chosen by the
        // index LiuRenCalculator returns for each day of the month; the label array and liuren
        // exist only for this type.
        if (m_type == 2) {
            strLNumText = new String[]{"先勝", "友引", "先負", "仏滅", "大安", "赤口"};
            LiuRenCalculator mCal = new LiuRenCalculator();
            liuren = mCal.calcByMonth(year, month);
        }
        int k = 0;
        for (long[] a : alNongLi) {
            CalendarDay cDay = new CalendarDay();
            cDay.year = year;
            cDay.month = month;
            cDay.day = calendar.get(Calendar.DAY_OF_MONTH);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so weekday is 0 for Sunday
            // through 6 for Saturday.
            cDay.weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            cDay.lunarYear = (int) a[0];
            cDay.lunarMonth = (int) a[1];
            cDay.lunarDay = (int) a[2];
            cDay.isLeap = a[6] == 1;
            // Language types up to 1 get lunar texts. The lunarMonth and lunarDate arrays are
            // indexed from 0, so lunar month 1 reads index 0 and lunar day 30 reads index 29, and
            // a leap month's text gets the extra prefix; other language types leave these texts
            // unset.
            if (m_type <= 1) {
                cDay.lunarYearText = String.valueOf(cDay.lunarYear);
                cDay.lunarMonthText = (a[6] == 1 ? "闰" : "")
                        + CnNongLiManager.lunarMonth[cDay.lunarMonth - 1];
                cDay.lunarDayText = CnNongLiManager.lunarDate[cDay.lunarDay - 1];
            } else if (m_type == 2) {
                // k counts the days from 0, so liuren[k] is the value for day k + 1.
                cDay.lunarDayText = strLNumText[liuren[k]];
            }
            monthDays.add(cDay);
            calendar.add(Calendar.DATE, 1);
            k++;
        }
        // The lunar list is emptied once the grid is built; the returned grid keeps only the
        // values copied from it.
        alNongLi.clear();

        return monthDays;
    }

    /**
     * <p>
     * 加载这个月的数据
     * <p/>
     * 1.加农历，公历，星期数据，是否闰月...
     *
     * @param isrepeat 是否加载自定义重复、记事等详情
     */
    public ArrayList<CalendarDay> buildMonthDaysWithEvents(Context _context, int year,
                                                           int month, boolean isrepeat, boolean is_notice) {

        // Same day-by-day walk as buildMonthDays with more per day: week names, the three cyclical
        // values, solar-term names, holiday info and, for lunar languages, the AnimalsYear text.
        // Events are loaded only when isrepeat is true, and only after every day exists, because
        // loadEvents reads the first and last grid days; is_notice is passed on to it.
        ArrayList<CalendarDay> monthDays = new ArrayList<CalendarDay>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        // Week names, indexed by the weekday computed below from 0 for Sunday to 6 for Saturday,
        // so the array needs at least seven entries.
        String[] weekday_sArray = _context.getResources().getStringArray(
                R.array.zhouX);
        int m_type = ApplicationManager.getLanguageType();
        CnNongLiManager cnNongLiManager = new CnNongLiManager();
        // Each Gregorian month is checked against two solar terms, numbered 2 × (month - 1) and
        // the one after it; for March these are terms 4 and 5. getJieqi gives a day of the month
        // that is compared with each grid day below.
        int[] jieqi_day = new int[2];
        jieqi_day[0] = cnNongLiManager.getJieqi(year, 2 * (month - 1));
        jieqi_day[1] = cnNongLiManager.getJieqi(year, 2 * (month - 1) + 1);
        ArrayList<long[]> alNongLi = cnNongLiManager.calNongliByMonth(year, month);
        String[] strLNumText = null;
        int[] liuren = null;
        if (m_type == 2) {
            strLNumText = new String[]{"先勝", "友引", "先負", "仏滅", "大安", "赤口"};
            LiuRenCalculator mCal = new LiuRenCalculator();
            liuren = mCal.calcByMonth(year, month);
        }
        // The holiday setting is read once and reused for every day's getHolidayInfo call.
        String holidayConfig = CalendarPreferences.getInstance(_context).getHolidayConfig();
        int k = 0;
        for (long[] a : alNongLi) {
            CalendarDay cDay = new CalendarDay();
            cDay.year = year;
            cDay.month = month;
            cDay.day = calendar.get(Calendar.DAY_OF_MONTH);
            cDay.weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            cDay.weekName = weekday_sArray[cDay.weekday];
            cDay.lunarYear = (int) a[0];
            cDay.lunarMonth = (int) a[1];
            cDay.lunarDay = (int) a[2];
            cDay.isLeap = a[6] == 1;
            if (m_type <= 1) {
                cDay.lunarYearText = String.valueOf(cDay.lunarYear);
                cDay.lunarMonthText = (a[6] == 1 ? "闰" : "")
                        + CnNongLiManager.lunarMonth[cDay.lunarMonth - 1];
                cDay.lunarDayText = CnNongLiManager.lunarDate[cDay.lunarDay - 1];
                // animalYear is set only for lunar languages and is computed from each day's own
                // lunar year, so days on either side of a lunar new year in one month get
                // different values.
                cDay.animalYear = cnNongLiManager.AnimalsYear((int) a[0]);
            } else if (m_type == 2) {
                cDay.lunarDayText = strLNumText[liuren[k]];
            }
            // The cyclical values come from indices 3, 4 and 5 and are set for every language
            // type, both as numbers and as text from cyclicalm.
            cDay.cyclicalYearText = cnNongLiManager.cyclicalm((int) a[3]);
            cDay.cyclicalMonthText = cnNongLiManager.cyclicalm((int) a[4]);
            cDay.cyclicalDayText = cnNongLiManager.cyclicalm((int) a[5]);
            cDay.cyclicalYear = (int) a[3];
            cDay.cyclicalMonth = (int) a[4];
            cDay.cyclicalDay = (int) a[5];
            // A day that matches the first term's day gets that name; the second term is checked
            // only when the first does not match.
            if (cDay.day == jieqi_day[0]) {
                cDay.jieqiName = cnNongLiManager.jieqi[2 * (month - 1)];
            } else if (cDay.day == jieqi_day[1]) {
                cDay.jieqiName = cnNongLiManager.jieqi[2 * (month - 1) + 1];
            }
            // Holiday information is looked up per Gregorian day with the configuration read
            // before the loop.
            cDay.holiday = HolidayManager.getHolidayInfo(_context, cDay.year, cDay.month, cDay.day, holidayConfig);
            monthDays.add(cDay);
            calendar.add(Calendar.DATE, 1);
            k++;
        }
        alNongLi.clear();

        if (isrepeat) {
            loadEvents(_context, monthDays, is_notice);
        }

        // Only lunar-language grids get these labels, and only in months where CnJieQiManager
        // reports any; each day's result is an array whose first entry goes to shuJiu and second
        // to shuJiuDesc.
        if (m_type <= 1 && CnJieQiManager.isHaveShuJiuOrShufu(year, month)) {
            String[] shujiu;
            CnJieQiManager shujiuTools;
            shujiuTools = new CnJieQiManager(year, month);
            for (int j = 0; j < monthDays.size(); j++) {
                // The try sits inside the loop, so a day whose lookup throws is left without
                // labels while the remaining days are still filled.
                try {
                    if (monthDays.get(j).day > 0) {
                        shujiu = shujiuTools.getShuJiuOrShufu(monthDays.get(j).day);
                        monthDays.get(j).shuJiu = shujiu[0];
                        monthDays.get(j).shuJiuDesc = shujiu[1];
                    }
                } catch (Exception e) {

                }
            }
        }

        return monthDays;
    }

    /**
     * Turns the JSON in s_days, whose times value is a comma-separated list of minute counts, into
     * a comma-separated list of times formatted by formatTime: "480,1330" gives the texts for 8:00
     * and 22:10. If the JSON cannot be read or has no times key, the JSONException is printed and
     * an empty string is returned; an entry that is not an integer throws NumberFormatException to
     * the caller.
     */
    public String formatTimeList(String s_days) {
        StringBuffer sb = new StringBuffer();
        try {
            JSONObject jsonObject = new JSONObject(s_days);
            String times = jsonObject.getString("times");
            String[] ss = times.split(",");
            int len = ss.length;
            for (int i = 0; i < len; i++) {
                sb.append(formatTime(Integer.parseInt(ss[i])) + ",");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every entry is followed by a comma, so the text is cut at the last one; with no entries
        // lastIndexOf returns -1 and the result is empty.
        int end = sb.lastIndexOf(",");
        return end < 0 ? "" : sb.substring(0, end);
    }

    /**
     * 格式化时间 t 只返回11：08
     */
    public String formatTime(int t) {
        // t counts minutes from midnight, so 668 gives hour 11 and minute 8; values of 1440 or
        // more are not wrapped, so 1500 gives hour 25.
        int hour = t / 60;
        int mins = t % 60;
        return ViewUtils.formatTime(hour, mins);
    }

    /**
     * Reloads the events of an existing grid in place. Each day's count, jieRiList and event list
     * are emptied first so loadEvents does not add to old results, while the dates and lunar
     * fields built earlier stay. A null grid is ignored.
     */
    public void reloadEvents(Context _context, ArrayList<CalendarDay> data, boolean is_notice) {
        if (data == null)
            return;
        int size = data.size();
        for (int i = 0; i < size; i++) {
            CalendarDay temp_day = data.get(i);
            temp_day.eventCount = 0;
            ArrayList<JSONObject> al_events = temp_day.jieRiList;
            if (al_events != null) {
                al_events.clear();
            }
            temp_day.eventList.clear();
        }
        // loadEvents always runs here; loadEventsInRange adds the range-loaded rows only when
        // is_notice is true.
        loadEvents(_context, data, true);
        if (is_notice) {
            loadEventsInRange(_context, data);
        }
    }

    /**
     * Places the rows returned by queryMonthRangeEvents on the grid through applyRepeatRule,
     * without the sub-category, lock or permanent-display filters that loadEvents applies. It
     * reads the grid the same way as loadEvents, so it has the same precondition of at least two
     * days starting with the 1st.
     */
    private void loadEventsInRange(Context context, ArrayList<CalendarDay> cdList) {
        int this_year = cdList.get(0).year;
        int this_month = cdList.get(0).month;
        int lunar_year = cdList.get(0).lunarYear;
        int lunar_month = cdList.get(0).lunarMonth;
        int lunar_day = cdList.get(0).lunarDay;
        boolean isleap = cdList.get(0).isLeap;
        int leap = (isleap) ? 1 : 0;
        // Same choice of the day that supplies the second lunar month as in loadEvents.
        int index = cdList.size() - 1;
        if (cdList.get(cdList.size() - 1).lunarMonth != cdList.get(cdList.size() - 2).lunarMonth
                && lunar_month != cdList.get(cdList.size() - 2).lunarMonth) {
            index = cdList.size() - 2;
        }
        int lunar_year2 = cdList.get(index).lunarYear;
        int lunar_month2 = cdList.get(index).lunarMonth;
        boolean isleap2 = cdList.get(index).isLeap;
        int leap2 = (isleap2) ? 1 : 0;

        int maxnum = cdList.size();
        int lunar_maxnum = ViewUtils.getDaysInMonth(false, lunar_year, lunar_month,
                leap);
        int lunar_maxnum2 = ViewUtils.getDaysInMonth(false, lunar_year2, lunar_month2,
                leap2);
        Cursor cursor = CalendarDbManager.getInstance(context).queryMonthRangeEvents(
                this_year, this_month,
                lunar_year, lunar_month,
                lunar_year2, lunar_month2);
        String[] astro_name = context.getResources().getStringArray(
                R.array.astro_name);
        // The fetched settings are stored in the shared field before the two ring switches are
        // read from it.
        preferences = AppSettings.getInstance(context);
        boolean isFirstSetting = preferences.isFirstSetting();
        boolean isShowHoliday = preferences.isShowHoliday();
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Beans here are always plain EcalendarTableDataBean objects rather than whatever
                // createBean would return, and each is flagged isRangeLoaded.
                EcalendarTableDataBean edb = new EcalendarTableDataBean();
                edb.isRangeLoaded = true;
                edb.id = cursor.getInt(0);
                edb.sid = cursor.getString(1);
                edb.flag = cursor.getInt(2);
                edb.isSyn = cursor.getInt(3);
                edb.lineType = cursor.getInt(5);
                edb.title = cursor.getString(6);
                edb.rawTitle = cursor.getString(6);
                edb.note = cursor.getString(7);
                edb.catId = cursor.getInt(8);
                // The sub-category is looked up by the column name sub_catid because position 28,
                // which loadEvents reads as the sub-category, holds rangeData in this query.
                edb.subCatId = cursor.getInt(cursor.getColumnIndex("sub_catid"));
                if (edb.title.trim().length() < 1) {
                    edb.title = ViewUtils.getDefaultTitle(context, edb.subCatId);
                }
                edb.isRing = cursor.getInt(9);
                edb.isNormal = cursor.getInt(11);
                edb.year = cursor.getInt(12);
                edb.month = cursor.getInt(13);
                edb.date = cursor.getInt(14);
                edb.hour = cursor.getInt(15);
                edb.minute = cursor.getInt(16);
                edb.advance = cursor.getLong(22);
                edb.cycle = cursor.getInt(23);
                edb.cycleWeek = cursor.getInt(24);
                edb.data = cursor.getString(25);
                edb.otherData = cursor.getString(26);
                // rangeData is read as a string from position 28 and later handed with the start
                // date to ApplicationManager.addEventTag.
                edb.rangeData = cursor.getString(28);
                // Same ring rule as loadEvents; here rows of sub-category 5001 can reach it, since
                // nothing above filters them out.
                if ((edb.subCatId) == 999 || (edb.subCatId) == 998) {
                    if (!isFirstSetting) {
                        edb.isRing = 0;
                    }
                } else if (!isShowHoliday && edb.subCatId != 5001) {
                    edb.isRing = 0;
                }
                ApplicationManager.addEventTag(edb.year, edb.month, edb.date, edb.rangeData);
                applyRepeatRule(edb, cdList, this_year, this_month,
                        maxnum, lunar_year, lunar_month, lunar_maxnum,
                        lunar_year2, lunar_month2, lunar_maxnum2,
                        lunar_day, astro_name);


            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Places one event on the matching days of the month grid al, according to isNormal (1
     * Gregorian, 0 lunar) and cycle. maxnum is the month length. The lunar_* values describe the
     * lunar month of the 1st and the second lunar month in the grid, and lunar_day is the lunar
     * day of the 1st. The bean itself is changed: its date may be clamped, year, month and date
     * may be set to the shown day, and its title may gain age text.
     */
    public void applyRepeatRule(EcalendarTableDataBean edb,
                                ArrayList<CalendarDay> al, int this_year, int this_month,
                                int maxnum, int lunar_year, int lunar_month,
                                int lunar_maxnum, int lunar_year2, int lunar_month2,
                                int lunar_maxnum2, int lunar_day, String[] astro_name) {
        // Any exception thrown during placement, such as an index of -1 from a stored date of 0,
        // is swallowed by the catch at the end, so the event is simply not placed and the caller
        // moves on to its next row.
        try {
            // Apart from the one-time case, each Gregorian case first checks that the viewed month
            // is not before the start: by year only for yearly events, by year and then month for
            // the others.
            if (edb.isNormal == 1) {
                switch (edb.cycle) {
                    case 0:
                        // One-time events are placed by day number alone, within the month length.
                        // Only line type 2 adds a title, and eventCount skips sub-category 5001
                        // while the event is still listed on its day.
                        if (edb.date <= maxnum) {
                            if (edb.lineType == 2)
                                al.get(edb.date - 1).addTitle(edb.title,
                                        edb.subCatId, edb.id);
                            if (edb.subCatId != 5001)
                                al.get(edb.date - 1).eventCount++;
                            al.get(edb.date - 1).addEvent(edb);
                        }

                        break;
                    case 1:
                        // The day is clamped to the month length, so a yearly event stored on the
                        // 29th and shown in a 28-day February goes on the 28th; the clamp changes
                        // edb.date itself. The stored month is not compared with this_month here.
                        if (edb.date > maxnum) {
                            edb.date = maxnum;
                        }
                        // Yearly events show from their start year on; year and month are
                        // overwritten with the viewed ones only after the title text, which needs
                        // the stored year, has been built.
                        if (this_year >= edb.year) {
                            if (edb.lineType == 2)
                                try {
                                    al.get(edb.date - 1).addTitle(edb.title,
                                            edb.subCatId, edb.id);
                                    // For sub-category 1003 with a year above 0, the title becomes
                                    // the title, a space, the age text for this_year - edb.year,
                                    // the formatted stored date in parentheses and the star-sign
                                    // text; a start year of 1990 viewed in 2024 passes 34 to
                                    // getAgeText. rawTitle keeps the title before this addition.
                                    if (edb.subCatId == 1003) {
                                        edb.rawTitle = edb.title;
                                        if (edb.year > 0) {
                                            String tmp = ViewUtils.formatDate(edb.year,
                                                    edb.month, edb.date,
                                                    edb.isNormal);
                                            String tmp1 = ViewUtils.getAstroText(
                                                    astro_name,
                                                    edb.year,
                                                    edb.month, edb.date,
                                                    edb.isNormal, edb.data);
                                            edb.title = edb.title
                                                    + " "
                                                    + ViewUtils
                                                    .getAgeText(this_year
                                                            - edb.year,
                                                            1003)
                                                    + "(" + tmp + ")"
                                                    + tmp1;
                                        }
                                    } else if (edb.subCatId == 1004) {
                                        // Sub-category 1004 gets only the age text, and only when
                                        // the stored year is above 0.
                                        edb.rawTitle = edb.title;
                                        edb.title = edb.title
                                                + (edb.year > 0 ? ViewUtils
                                                .getAgeText(this_year
                                                        - edb.year,
                                                        1004)
                                                : "");
                                    }
                                } catch (Exception e) {
                                    // A failure while building the title is printed, and the event
                                    // is still counted and listed below.
                                    e.printStackTrace();
                                }
                            // From here on the bean carries the viewed year and month instead of
                            // its start date.
                            edb.year = this_year;
                            edb.month = this_month;
                            al.get(edb.date - 1).eventCount++;
                            al.get(edb.date - 1).addEvent(edb);
                        }

                        break;
                    case 2:
                        // Monthly events: a later year always shows, the start year only from the
                        // start month on; both branches clamp the day, so a start on the 31st
                        // shows on the 30th of a 30-day month.
                        if (this_year > edb.year) {
                            if (edb.date > maxnum) {
                                edb.date = maxnum;
                            }
                            if (edb.lineType == 2)
                                al.get(edb.date - 1).addTitle(edb.title,
                                        edb.subCatId, edb.id);
                            edb.year = this_year;
                            edb.month = this_month;
                            al.get(edb.date - 1).eventCount++;
                            al.get(edb.date - 1).addEvent(edb);
                        } else if (this_year == edb.year) {
                            if (this_month >= edb.month) {
                                if (edb.date > maxnum) {
                                    edb.date = maxnum;
                                }
                                if (edb.lineType == 2)
                                    al.get(edb.date - 1).addTitle(edb.title,
                                            edb.subCatId, edb.id);
                                edb.year = this_year;
                                edb.month = this_month;
                                al.get(edb.date - 1).eventCount++;
                                al.get(edb.date - 1).addEvent(edb);
                            }
                        }

                        break;
                    case 3:
                        // Weekly events by weekday set: in a year after the start, every grid day
                        // whose weekday passes isWeekdayMatched against cycleWeek gets the event.
                        if (this_year > edb.year) {
                            // The loop rewrites edb.year, month and date at each weekday match, so
                            // later days are compared with the last match rather than the stored
                            // start. After the first match the bean is in the viewed month, the
                            // start-month branch below applies, and since grid days rise each
                            // later match still passes mcd.day > edb.date. After the loop the
                            // bean's date is that of the last match.
                            for (CalendarDay mcd : al) {
                                if ((this_year == edb.year && this_month == edb.month && mcd.day == edb.date)) {

                                    if (edb.lineType == 2)
                                        al.get(edb.date - 1).addTitle(edb.title,
                                                edb.subCatId, edb.id);
                                    if (edb.subCatId != 5001)
                                        al.get(edb.date - 1).eventCount++;
                                    al.get(edb.date - 1).addEvent(edb);
                                } else if (CalendarConverter.isWeekdayMatched(
                                        mcd.weekday, edb.cycleWeek)) {
                                    if (this_year == edb.year
                                            && this_month == edb.month) {
                                        if (mcd.day > edb.date) {

                                            edb.year = mcd.year;
                                            edb.month = mcd.month;
                                            edb.date = mcd.day;
                                            if (edb.lineType == 2)
                                                al.get(edb.date - 1).addTitle(
                                                        edb.title,
                                                        edb.subCatId,
                                                        edb.id);
                                            if (edb.subCatId != 5001)
                                                al.get(edb.date - 1).eventCount++;
                                            al.get(edb.date - 1).addEvent(edb);
                                        }
                                    } else {

                                        edb.year = mcd.year;
                                        edb.month = mcd.month;
                                        edb.date = mcd.day;
                                        if (edb.lineType == 2)
                                            al.get(edb.date - 1).addTitle(edb.title,
                                                    edb.subCatId, edb.id);
                                        if (edb.subCatId != 5001)
                                            al.get(edb.date - 1).eventCount++;
                                        al.get(edb.date - 1).addEvent(edb);
                                    }
                                }
                            }
                        } else if (this_year == edb.year) {

                            // In the start year the event shows from the start month on. In the
                            // start month the start day is placed by the first test even if its
                            // weekday is not in the set, later days by the weekday test, and
                            // earlier days are skipped: with a start on the 8th and that weekday
                            // in the set, the 8th, 15th, 22nd and 29th are filled and the 1st is
                            // not.
                            if (this_month >= edb.month) {
                                for (CalendarDay mcd : al) {

                                    if ((this_year == edb.year && this_month == edb.month && mcd.day == edb.date)) {
                                        if (edb.lineType == 2)
                                            al.get(edb.date - 1).addTitle(edb.title,
                                                    edb.subCatId, edb.id);
                                        if (edb.subCatId != 5001)
                                            al.get(edb.date - 1).eventCount++;
                                        al.get(edb.date - 1).addEvent(edb);
                                    } else if (CalendarConverter.isWeekdayMatched(
                                            mcd.weekday, edb.cycleWeek)) {
                                        if (this_year == edb.year
                                                && this_month == edb.month) {
                                            if (mcd.day > edb.date) {

                                                edb.year = mcd.year;
                                                edb.month = mcd.month;
                                                edb.date = mcd.day;
                                                if (edb.lineType == 2)
                                                    al.get(edb.date - 1).addTitle(
                                                            edb.title,
                                                            edb.subCatId,
                                                            edb.id);
                                                if (edb.subCatId != 5001)
                                                    al.get(edb.date - 1).eventCount++;
                                                al.get(edb.date - 1).addEvent(edb);
                                            }
                                        } else {

                                            edb.year = mcd.year;
                                            edb.month = mcd.month;
                                            edb.date = mcd.day;
                                            if (edb.lineType == 2)
                                                al.get(edb.date - 1).addTitle(edb.title,
                                                        edb.subCatId, edb.id);
                                            if (edb.subCatId != 5001)
                                                al.get(edb.date - 1).eventCount++;
                                            al.get(edb.date - 1).addEvent(edb);
                                        }
                                    }
                                }
                            }
                        }

                        break;
                    case 4:
                        if (this_year > edb.year) {
                            // This counts months since the start month. A start of 2023-11 viewed
                            // in 2024-02 gives (2024 - 2023) * 12 + 2 - 11 = 3. With cycleWeek 3
                            // the event shows; with 2 it does not.
                            int step = (this_year - edb.year) * 12 + this_month
                                    - edb.month;
                            // A cycleWeek of 0 is treated as every month. Without this the modulo
                            // below would throw ArithmeticException, and the catch would drop the
                            // event.
                            if (edb.cycleWeek == 0) {
                                edb.cycleWeek = 1;
                            }
                            if (step % edb.cycleWeek == 0) {
                                if (edb.date > maxnum) {
                                    edb.date = maxnum;
                                }
                                edb.year = this_year;
                                edb.month = this_month;
                                al.get(edb.date - 1).eventCount++;
                                al.get(edb.date - 1).addEvent(edb);
                            }
                        } else if (this_year == edb.year) {
                            // In the start year step is just this_month - edb.month, so a start in
                            // March with cycleWeek 2 shows in March, May, July and so on.
                            if (this_month >= edb.month) {
                                int step = (this_year - edb.year) * 12 + this_month
                                        - edb.month;
                                if (edb.cycleWeek == 0) {
                                    edb.cycleWeek = 1;
                                }
                                if (step % edb.cycleWeek == 0) {
                                    if (edb.date > maxnum) {
                                        edb.date = maxnum;
                                    }
                                    edb.year = this_year;
                                    edb.month = this_month;
                                    al.get(edb.date - 1).eventCount++;
                                    al.get(edb.date - 1).addEvent(edb);
                                }
                            }
                        }

                        break;
                    case 5:
                        if (this_year > edb.year) {
                            for (CalendarDay mcd : al) {
                                // step[0] is the day count from the start date to this grid day.
                                // The event shows on every day whose count is a multiple of
                                // cycleWeek, so cycleWeek 3 means every third day.
                                int[] step = CalendarConverter.calNextDate(true,
                                        edb.year, edb.month, edb.date, false, mcd.year,
                                        mcd.month, mcd.day, 0, 0);
                                if (edb.cycleWeek == 0) {
                                    edb.cycleWeek = 1;
                                }
                                if ((step[0] % edb.cycleWeek == 0)) {
                                    // After the first match edb.year and edb.month equal the
                                    // viewed ones, so this start-month test holds for the rest of
                                    // the loop and only days on or after the moved date are taken;
                                    // grid days rise, so each later match still passes it.
                                    if (this_year == edb.year
                                            && this_month == edb.month) {
                                        if (mcd.day >= edb.date) {
                                            edb.year = mcd.year;
                                            edb.month = mcd.month;
                                            edb.date = mcd.day;
                                            al.get(edb.date - 1).eventCount++;
                                            al.get(edb.date - 1).addEvent(edb);
                                        }
                                    } else {
                                        edb.year = mcd.year;
                                        edb.month = mcd.month;
                                        edb.date = mcd.day;
                                        al.get(edb.date - 1).eventCount++;
                                        al.get(edb.date - 1).addEvent(edb);
                                    }
                                }
                            }
                        } else if (this_year == edb.year) {
                            // Each match moves the bean to that day and the next calNextDate call
                            // counts from it; since matches are cycleWeek days apart, this finds
                            // the same days as counting from the start. A start on 2023-01-01 with
                            // cycleWeek 3 viewed in March 2023: March 1 is 59 days on, 59 % 3 = 2,
                            // no; March 2 is 60 and matches; March 5, three days after it, matches
                            // next.
                            if (this_month >= edb.month) {
                                for (CalendarDay mcd : al) {
                                    int[] step = CalendarConverter.calNextDate(true,
                                            edb.year, edb.month, edb.date, false, mcd.year,
                                            mcd.month, mcd.day, 0, 0);
                                    if (edb.cycleWeek == 0) {
                                        edb.cycleWeek = 1;
                                    }
                                    if (step[0] % edb.cycleWeek == 0) {

                                        if (this_year == edb.year
                                                && this_month == edb.month) {
                                            if (mcd.day >= edb.date) {
                                                edb.year = mcd.year;
                                                edb.month = mcd.month;
                                                edb.date = mcd.day;
                                                al.get(edb.date - 1).eventCount++;
                                                al.get(edb.date - 1).addEvent(edb);
                                            }
                                        } else {
                                            edb.year = mcd.year;
                                            edb.month = mcd.month;
                                            edb.date = mcd.day;
                                            al.get(edb.date - 1).eventCount++;
                                            al.get(edb.date - 1).addEvent(edb);
                                        }
                                    }
                                }
                            }
                        }

                        break;
                    case 6:

                        // Case 6 uses the same day-count test, interval and moving of the bean's
                        // date as case 5 in this method.
                        if (this_year > edb.year) {

                            for (CalendarDay mcd : al) {
                                int[] step = CalendarConverter.calNextDate(true,
                                        edb.year, edb.month, edb.date, false, mcd.year,
                                        mcd.month, mcd.day, 0, 0);
                                if (edb.cycleWeek == 0) {
                                    edb.cycleWeek = 1;
                                }
                                if ((step[0] % edb.cycleWeek == 0)) {
                                    if (this_year == edb.year
                                            && this_month == edb.month) {
                                        if (mcd.day >= edb.date) {
                                            edb.year = mcd.year;
                                            edb.month = mcd.month;
                                            edb.date = mcd.day;
                                            al.get(edb.date - 1).eventCount++;
                                            al.get(edb.date - 1).addEvent(edb);
                                        }
                                    } else {
                                        edb.year = mcd.year;
                                        edb.month = mcd.month;
                                        edb.date = mcd.day;
                                        al.get(edb.date - 1).eventCount++;
                                        al.get(edb.date - 1).addEvent(edb);
                                    }
                                }
                            }
                        } else if (this_year == edb.year) {
                            if (this_month >= edb.month) {
                                for (CalendarDay mcd : al) {
                                    // 获取两天之间相隔的天数
                                    int[] step = CalendarConverter.calNextDate(true,
                                            edb.year, edb.month, edb.date, false, mcd.year,
                                            mcd.month, mcd.day, 0, 0);
                                    if (edb.cycleWeek == 0) {
                                        edb.cycleWeek = 1;
                                    }

                                    if (step[0] % edb.cycleWeek == 0) {
                                        if (this_year == edb.year
                                                && this_month == edb.month) {
                                            if (mcd.day >= edb.date) {
                                                edb.year = mcd.year;
                                                edb.month = mcd.month;
                                                edb.date = mcd.day;
                                                al.get(edb.date - 1).eventCount++;
                                                al.get(edb.date - 1).addEvent(edb);
                                            }
                                        } else {
                                            edb.year = mcd.year;
                                            edb.month = mcd.month;
                                            edb.date = mcd.day;
                                            al.get(edb.date - 1).eventCount++;
                                            al.get(edb.date - 1).addEvent(edb);
                                        }
                                    }
                                }
                            }
                        }

                        break;
                    case 7:
                        if (this_year > edb.year) {

                            for (CalendarDay mcd : al) {
                                int[] step = CalendarConverter.calNextDate(true,
                                        edb.year, edb.month, edb.date, false, mcd.year,
                                        mcd.month, mcd.day, 0, 0);
                                if (edb.cycleWeek == 0) {
                                    edb.cycleWeek = 1;
                                }
                                // The interval is in weeks and is turned into days here. A
                                // cycleWeek of 2 matches when the day difference is a multiple of
                                // 14.
                                if ((step[0] % (edb.cycleWeek * 7) == 0)) {
                                    // As in case 5, each match moves the bean's date and the next
                                    // count starts from that day; because matches are multiples of
                                    // 7 × cycleWeek days apart, the days found are the same as
                                    // when counting from the start.
                                    if (this_year == edb.year
                                            && this_month == edb.month) {
                                        if (mcd.day >= edb.date) {
                                            edb.year = mcd.year;
                                            edb.month = mcd.month;
                                            edb.date = mcd.day;
                                            al.get(edb.date - 1).eventCount++;
                                            al.get(edb.date - 1).addEvent(edb);
                                        }

                                    } else {
                                        edb.year = mcd.year;
                                        edb.month = mcd.month;
                                        edb.date = mcd.day;
                                        al.get(edb.date - 1).eventCount++;
                                        al.get(edb.date - 1).addEvent(edb);
                                    }
                                }
                            }
                        } else if (this_year == edb.year) {
                            if (this_month >= edb.month) {
                                for (CalendarDay mcd : al) {

                                    int[] step = CalendarConverter.calNextDate(true,
                                            edb.year, edb.month, edb.date, false, mcd.year,
                                            mcd.month, mcd.day, 0, 0);
                                    if (edb.cycleWeek == 0) {
                                        edb.cycleWeek = 1;
                                    }
                                    if (step[0] % (edb.cycleWeek * 7) == 0) {
                                        if (this_year == edb.year
                                                && this_month == edb.month) {
                                            if (mcd.day >= edb.date) {
                                                edb.year = mcd.year;
                                                edb.month = mcd.month;
                                                edb.date = mcd.day;
                                                al.get(edb.date - 1).eventCount++;
                                                al.get(edb.date - 1).addEvent(edb);
                                            }
                                        } else {
                                            edb.year = mcd.year;
                                            edb.month = mcd.month;
                                            edb.date = mcd.day;
                                            al.get(edb.date - 1).eventCount++;
                                            al.get(edb.date - 1).addEvent(edb);
                                        }
                                    }
                                }
                            }
                        }

                        break;
                }
            } else if (edb.isNormal == 0) {
                // Lunar rules can place an event in two lunar months: the one holding the 1st, at
                // index date - lunar_day, and the second, at index date + lunar_maxnum -
                // lunar_day. Only cycles 0 to 2 are handled, so lunar events with any other cycle
                // add nothing to the grid.
                switch (edb.cycle) {
                    case 0:
                        // First lunar month: if the 1st is lunar day 20, an event on lunar day 25
                        // lands at index 5, the 6th, while a lunar date before the 1st gives a
                        // negative index and fails the range test. The clamp moves a day-30 event
                        // to the last day of a shorter month and changes edb.date itself.
                        if (edb.year == lunar_year
                                && edb.month == lunar_month) {
                            if (edb.date > lunar_maxnum) {
                                edb.date = lunar_maxnum;
                            }
                            int temp = edb.date - lunar_day;
                            if (temp >= 0 && temp < maxnum) {
                                if (edb.lineType == 2)
                                    al.get(temp).addTitle(edb.title,
                                            edb.subCatId, edb.id);
                                al.get(temp).eventCount++;
                                al.get(temp).addEvent(edb);
                            }
                        }
                        // Second lunar month: with a 30-day first month and the 1st on lunar day
                        // 20, lunar day 3 of the next month gives 3 + 30 - 20 = 13, the 14th. When
                        // the whole grid lies in one lunar month, the second month equals the
                        // first and this offset is always at least maxnum, so the range test keeps
                        // the event from being placed twice.
                        if (edb.year == lunar_year2
                                && edb.month == lunar_month2) {
                            if (edb.date > lunar_maxnum2) {
                                edb.date = lunar_maxnum2;
                            }
                            int temp = edb.date + lunar_maxnum - lunar_day;
                            if (temp >= 0 && temp < maxnum) {
                                if (edb.lineType == 2)
                                    al.get(temp).addTitle(edb.title,
                                            edb.subCatId, edb.id);
                                al.get(temp).eventCount++;
                                al.get(temp).addEvent(edb);
                            }
                        }
                        break;
                    case 1:
                        // Yearly lunar events use the same two offsets, matched by month number
                        // and shown from their start lunar year on.
                        if (edb.month == lunar_month) {
                            if (lunar_year >= edb.year) {
                                if (edb.date > lunar_maxnum) {
                                    edb.date = lunar_maxnum;
                                }
                                int temp = edb.date - lunar_day;
                                if (temp >= 0 && temp < maxnum) {
                                    if (edb.lineType == 2) {
                                        try {
                                            CalendarDay tmp = al.get(temp);
                                            // 闰九月不记事
                                            if (tmp.isLeap == true && tmp.lunarMonth == 9) {
                                                // The return leaves the whole method for line type
                                                // 2, so the event is neither counted on this day nor
                                                // tried in the second lunar month.
                                                return;
                                            }
                                            tmp.addTitle(edb.title, edb.subCatId,
                                                    edb.id);
                                            if (edb.subCatId == 1003) {
                                                if (edb.year > 0) {
                                                    String tmp11 = ViewUtils
                                                            .formatDate(edb.year,
                                                                    edb.month,
                                                                    edb.date,
                                                                    edb.isNormal);
                                                    String tmp1 = ViewUtils
                                                            .getAstroText(astro_name,
                                                                    edb.year,
                                                                    edb.month,
                                                                    edb.date,
                                                                    edb.isNormal,
                                                                    edb.data);
                                                    edb.title = edb.title
                                                            + " "
                                                            + ViewUtils
                                                            .getAgeText(lunar_year
                                                                            - edb.year,
                                                                    1003)
                                                            + "(" + tmp11 + ")"
                                                            + tmp1;
                                                }
                                            } else if (edb.subCatId == 1004) {
                                                edb.title = edb.title
                                                        + (edb.year > 0 ? ViewUtils
                                                        .getAgeText(lunar_year
                                                                        - edb.year,
                                                                1004)
                                                        : "");
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                    // A failure while adding the title or age text is ignored, and
                                    // the event is still counted and listed on the day.
                                    al.get(temp).eventCount++;
                                    al.get(temp).addEvent(edb);
                                }
                            }
                        }
                        // Same placement for the second lunar month, with its own clamp,
                        // lunar_year2 in the age text and the second-month offset.
                        if (edb.month == lunar_month2) {
                            if (lunar_year2 >= edb.year) {
                                if (edb.date > lunar_maxnum2) {
                                    edb.date = lunar_maxnum2;
                                }
                                int temp = edb.date + lunar_maxnum - lunar_day;
                                if (temp >= 0 && temp < maxnum) {
                                    if (edb.lineType == 2)
                                        try {
                                            al.get(temp).addTitle(edb.title,
                                                    edb.subCatId, edb.id);
                                            if (edb.subCatId == 1003) {
                                                if (edb.year > 0) {
                                                    String tmp11 = ViewUtils
                                                            .formatDate(edb.year,
                                                                    edb.month,
                                                                    edb.date,
                                                                    edb.isNormal);
                                                    String tmp1 = ViewUtils
                                                            .getAstroText(astro_name,
                                                                    edb.year,
                                                                    edb.month,
                                                                    edb.date,
                                                                    edb.isNormal,
                                                                    edb.data);
                                                    edb.title = edb.title
                                                            + " "
                                                            + ViewUtils
                                                            .getAgeText(lunar_year2
                                                                            - edb.year,
                                                                    1003)
                                                            + "(" + tmp11 + ")"
                                                            + tmp1;
                                                }
                                            } else if (edb.subCatId == 1004) {
                                                edb.title = edb.title
                                                        + (edb.year > 0 ? ViewUtils
                                                        .getAgeText(lunar_year2
                                                                        - edb.year,
                                                                1004)
                                                        : "");
                                            }
                                        } catch (Exception e) {
                                        }
                                    al.get(temp).eventCount++;
                                    al.get(temp).addEvent(edb);
                                }
                            }
                        }

                        break;
                    case 2:
                        // Monthly lunar events show in the first lunar month when its year is
                        // later than the start year, or is the start year and its month number is
                        // at least the start month; the second lunar month is tested the same way
                        // on its own, so one event can appear in both lunar months of the grid.
                        if (lunar_year > edb.year) {
                            if (edb.date > lunar_maxnum) {
                                edb.date = lunar_maxnum;
                            }
                            int temp = edb.date - lunar_day;
                            if (temp >= 0 && temp < maxnum) {
                                if (edb.lineType == 2)
                                    al.get(temp).addTitle(edb.title,
                                            edb.subCatId, edb.id);
                                al.get(temp).eventCount++;
                                al.get(temp).addEvent(edb);
                            }
                        } else if (lunar_year == edb.year) {
                            if (lunar_month >= edb.month) {
                                if (edb.date > lunar_maxnum) {
                                    edb.date = lunar_maxnum;
                                }
                                int temp = edb.date - lunar_day;
                                if (temp >= 0 && temp < maxnum) {
                                    if (edb.lineType == 2)
                                        al.get(temp).addTitle(edb.title,
                                                edb.subCatId, edb.id);
                                    al.get(temp).eventCount++;
                                    al.get(temp).addEvent(edb);
                                }
                            }

                        }
                        if (lunar_year2 > edb.year) {

                            if (edb.date > lunar_maxnum2) {
                                edb.date = lunar_maxnum2;
                            }
                            int temp = edb.date + lunar_maxnum - lunar_day;
                            if (temp >= 0 && temp < maxnum) {
                                if (edb.lineType == 2) {
                                    al.get(temp).addTitle(edb.title,
                                            edb.subCatId, edb.id);
                                }
                                al.get(temp).eventCount++;
                                al.get(temp).addEvent(edb);
                            }
                        } else if (lunar_year2 == edb.year) {

                            if (lunar_month2 >= edb.month) {
                                if (edb.date > lunar_maxnum2) {
                                    edb.date = lunar_maxnum2;
                                }
                                int temp = edb.date + lunar_maxnum - lunar_day;
                                if (temp >= 0 && temp < maxnum) {
                                    if (edb.lineType == 2)
                                        al.get(temp).addTitle(edb.title,
                                                edb.subCatId, edb.id);
                                    al.get(temp).eventCount++;
                                    al.get(temp).addEvent(edb);
                                }
                            }

                        }
                        break;
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Collects the events shown on a single Gregorian day: rows from queryDayEvents are matched
     * against the day by their repeat rule, the day's holiday notices are added, and the result is
     * filtered and sorted. Matching beans may get year, month or date set to the viewed day. An
     * exception while reading is printed, and the events gathered so far are still filtered and
     * returned.
     */
    public ArrayList<EcalendarTableDataBean> getDayEvents(Context context, int this_year, int this_month, int day) {
        ArrayList<EcalendarTableDataBean> events = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(this_year, this_month - 1, day);
        // 0 for Sunday through 6 for Saturday, the same numbering the month grids pass to
        // isWeekdayMatched.
        int weeknum = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int maxnum = ViewUtils.getDaysInMonth(true, this_year, this_month,
                0);
        CnNongLiManager cNongLiManager = new CnNongLiManager();
        // The viewed day in the lunar calendar: select[0] to select[2] are lunar year, month and
        // day, and select[6] is 1 in a leap month. lunar_maxnum is the length of that lunar month
        // and is used to clamp lunar dates.
        long[] select = cNongLiManager.calGongliToNongli(
                this_year, this_month, day);
        int lunar_year = (int) select[0];
        int lunar_month = (int) select[1];
        int lunar_day = (int) select[2];
        int lunar_maxnum = ViewUtils.getDaysInMonth(false, lunar_year,
                lunar_month, (int) select[6]);
        Calendar mZXC = Calendar.getInstance();
        // currentTime is the viewed day at 00:00:59. Rows whose stop_date is above 0 and earlier
        // than this are hidden, so a stop date on the day before hides the event, while one later
        // on the viewed day does not.
        mZXC.set(this_year, this_month - 1, day, 0, 0, 59);
        long currentTime = mZXC.getTimeInMillis();
        Cursor cursor = null;
        try {
            cursor = CalendarDbManager.getInstance(context).queryDayEvents(this_year, this_month, day,
                    lunar_year, lunar_month, lunar_day);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // As in loadEvents, createBean picks the bean type from the line type at
                    // column 5 and the sub-category at column 28.
                    EcalendarTableDataBean edb = CalendarConverter.createBean(cursor.getInt(5), cursor.getInt(28));
                    edb.id = cursor.getInt(0);
                    edb.sid = cursor.getString(1);
                    edb.flag = cursor.getInt(2);
                    edb.isSyn = cursor.getInt(3);
                    edb.tx = cursor.getLong(4);
                    edb.lineType = cursor.getInt(5);
                    edb.title = cursor.getString(6);
                    edb.catId = cursor.getInt(8);
                    String title = edb.title;
                    edb.subCatId = cursor.getInt(28);

                    // Only a truly empty title gets the default here; a title of spaces is kept,
                    // while getDayEventsFull trims first.
                    if (title.length() < 1) {
                        title = ViewUtils.getDefaultTitle(context,
                                edb.subCatId);
                        edb.title = title;
                    }
                    edb.note = cursor.getString(7);
                    edb.isRing = cursor.getInt(9);
                    edb.ring = cursor.getString(10);
                    edb.isNormal = cursor.getInt(11);
                    edb.year = cursor.getInt(12);
                    edb.month = cursor.getInt(13);
                    edb.date = cursor.getInt(14);
                    edb.hour = cursor.getInt(15);
                    edb.minute = cursor.getInt(16);
                    edb.nyear = cursor.getInt(17);
                    edb.nmonth = cursor.getInt(18);
                    edb.ndate = cursor.getInt(19);
                    edb.nhour = cursor.getInt(20);
                    edb.nminute = cursor.getInt(21);
                    edb.advance = cursor.getLong(22);
                    edb.cycle = cursor.getInt(23);
                    edb.cycleWeek = cursor.getInt(24);
                    edb.data = cursor.getString(25);
                    edb.otherData = cursor.getString(26);
                    edb.updateTime = cursor.getLong(27);
                    boolean isShow = true;
                    if (!TextUtils.isEmpty(edb.data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(edb.data);
                            long stopDate = 0l;
                            // A missing stop_date leaves 0, which never hides the event. isAllDay
                            // is worked out only for events still shown, and a parse error leaves
                            // isShow true.
                            if (jsonObject.has("stop_date"))
                                stopDate = jsonObject.getLong("stop_date");
                            if (stopDate > 0 && stopDate < currentTime)
                                isShow = false;
                            else {
                                edb.isAllDay = jsonObject.optBoolean("isAllDayTask",
                                        false);
                                if (!edb.isAllDay)
                                    edb.isAllDay = jsonObject.optInt("is_allday", 0) == 1;
                            }
                        } catch (Exception e) {

                        }
                    }
                    if (isShow) {
                        if (edb.isNormal == 1) {

                            // Gregorian matching: one-time events by exact date; yearly, monthly
                            // and every-n-months events by clamped day number; weekly,
                            // every-n-days, daily and every-n-weeks events by a start on or before
                            // the viewed day, compared by year, then month, then day.
                            switch (edb.cycle) {
                                case 0:
                                    if (edb.date == day
                                            && edb.month == this_month
                                            && edb.year == this_year) {
                                        events.add(edb);
                                    }
                                    break;
                                // The clamp lets a yearly event stored on February 29 match
                                // February 28 in a year with a 28-day February, and edb.date then
                                // holds 28.
                                case 1:
                                    if (edb.date > maxnum) {
                                        edb.date = maxnum;
                                    }
                                    if (edb.year <= this_year
                                            && edb.month == this_month
                                            && edb.date == day) {
                                        events.add(edb);
                                    }
                                    break;
                                // A monthly start on 2024-01-31 matches 2024-02-29 after the
                                // clamp; the month is set to the viewed one so the bean carries
                                // this month's date.
                                case 2:
                                    if (edb.date > maxnum) {
                                        edb.date = maxnum;
                                    }
                                    if ((edb.year < this_year)
                                            || (edb.year == this_year && edb.month <= this_month)) {
                                        if (edb.date == day) {
                                            edb.month = this_month;
                                            events.add(edb);
                                        }
                                    }
                                    break;
                                // The viewed weekday must be in the cycleWeek set and the start
                                // must be on or before the viewed day; month and date are then set
                                // to the viewed ones.
                                case 3:
                                    if (CalendarConverter.isWeekdayMatched(weeknum,
                                            edb.cycleWeek)) {
                                        if ((edb.year < this_year)
                                                || (edb.year == this_year && edb.month < this_month)
                                                || (edb.year == this_year
                                                && edb.month == this_month && edb.date <= day)) {
                                            edb.month = this_month;
                                            edb.date = day;
                                            events.add(edb);
                                        }
                                    }
                                    break;
                                // step counts months: a start in 2023-11 viewed on a day in
                                // 2024-05 gives 6, which matches with cycleWeek 2 or 3 but not 4;
                                // the viewed day must also equal the clamped start day.
                                case 4:
                                    if (edb.date > maxnum) {
                                        edb.date = maxnum;
                                    }
                                    if ((edb.year < this_year)
                                            || (edb.year == this_year && edb.month <= this_month)) {
                                        int step = (this_year - edb.year) * 12
                                                + this_month - edb.month;
                                        if (edb.cycleWeek == 0) {
                                            edb.cycleWeek = 1;
                                        }
                                        if (step % edb.cycleWeek == 0) {
                                            if (edb.date == day) {
                                                edb.year = this_year;
                                                edb.month = this_month;
                                                events.add(edb);
                                            }
                                        }
                                    }
                                    break;
                                // Every cycleWeek days, counted with calNextDate from the start
                                // date to the viewed day; a start on the 1st with cycleWeek 3
                                // matches the 4th, 7th and so on.
                                case 5:
                                    if ((edb.year < this_year)
                                            || (edb.year == this_year && edb.month < this_month)
                                            || (edb.year == this_year
                                            && edb.month == this_month && edb.date <= day)) {
                                        int[] step = CalendarConverter.calNextDate(true,
                                                edb.year, edb.month, edb.date, false,
                                                this_year, this_month, day,
                                                0, 0);
                                        if (edb.cycleWeek == 0) {
                                            edb.cycleWeek = 1;
                                        }
                                        if (step[0] % edb.cycleWeek == 0) {
                                            edb.year = this_year;
                                            edb.month = this_month;
                                            edb.date = day;
                                            events.add(edb);
                                        }
                                    }
                                    break;
                                // Case 6 has no interval test here: every day on or after the
                                // start matches.
                                case 6:
                                    if ((edb.year < this_year)
                                            || (edb.year == this_year && edb.month < this_month)
                                            || (edb.year == this_year
                                            && edb.month == this_month && edb.date <= day)) {
                                        edb.year = this_year;
                                        edb.month = this_month;
                                        edb.date = day;
                                        events.add(edb);
                                    }
                                    break;
                                case 7:
                                    if ((edb.year < this_year)
                                            || (edb.year == this_year && edb.month < this_month)
                                            || (edb.year == this_year
                                            && edb.month == this_month && edb.date <= day)) {
                                        // 获取两天之间相隔的天数
                                        int[] step = CalendarConverter.calNextDate(true,
                                                edb.year, edb.month, edb.date, false,
                                                this_year, this_month, day,
                                                0, 0);
                                        if (edb.cycleWeek == 0) {
                                            edb.cycleWeek = 1;
                                        }
                                        // Every cycleWeek weeks, counted in days from the start
                                        // date.
                                        if (step[0] % (edb.cycleWeek * 7) == 0) {
                                            edb.year = this_year;
                                            edb.month = this_month;
                                            edb.date = day;
                                            events.add(edb);
                                        }
                                    }
                                    break;
                            }
                        } else if (edb.isNormal == 0) {
                            switch (edb.cycle) {
                                case 0:
                                    // Lunar matching: one-time events by exact lunar date, yearly
                                    // and monthly events after clamping to lunar_maxnum.
                                    if (edb.year == lunar_year
                                            && edb.month == lunar_month) {
                                        if (edb.date == lunar_day) {
                                            events.add(edb);
                                        }
                                    }
                                    break;
                                case 1:
                                    if (edb.date > lunar_maxnum) {
                                        edb.date = lunar_maxnum;
                                    }
                                    if (edb.year <= lunar_year
                                            && edb.month == lunar_month
                                            && edb.date == lunar_day) {
                                        // A yearly lunar event is left out when the viewed day is
                                        // the 9th day of a leap ninth month; getDayEventsFull has
                                        // the same test.
                                        if (select[6] != 1
                                                || lunar_month != 9
                                                || lunar_day != 9) {
                                            events.add(edb);
                                        }
                                    }
                                    break;
                                case 2:
                                    if (edb.date > lunar_maxnum) {
                                        edb.date = lunar_maxnum;
                                    }
                                    if ((edb.year < lunar_year)
                                            || (edb.year == lunar_year && edb.month <= lunar_month)) {
                                        // Monthly lunar matches set the month to the viewed lunar
                                        // month, while year stays the start year.
                                        if (edb.date == lunar_day) {
                                            edb.month = lunar_month;
                                            events.add(edb);
                                        }
                                    }
                                    break;
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
            // Notices are appended only when reading the rows succeeded, since an exception jumps
            // past this call to the catch.
            addNoticesForDay(context, this_year, this_month, day, events);
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // 返回按时间排序的记事列表
        ArrayList<EcalendarTableDataBean> dayEvents = new ArrayList<>();

        int[] dayInfo = ViewUtils.getTodayDateTime();
        // Current time of day as hour × 100 + minute, so 14:30 gives 1430, compared with each
        // bean's hour and minute below; dayInfo is read as year, month, day, hour and minute at
        // indices 0 to 4.
        int now = dayInfo[3] * 100 + dayInfo[4];
        boolean needAdd = false;
        for (EcalendarTableDataBean bean : events) {
            // Beans of sub-category 998 or 999, all-day beans and line type 4 beans are kept
            // without further checks.
            if ((bean.subCatId == 998 || bean.subCatId == 999) || bean.isAllDay
                    || bean.lineType == 4) {
                dayEvents.add(bean);
                continue;
            }
            needAdd = false;
            if (bean.isNormal == 1) {
                // Other beans stay only if their stored day equals the viewed one, Gregorian or
                // lunar by isNormal; the matching above has already set or clamped date for the
                // cycles that need it.
                if (bean.date == day) {
                    needAdd = true;
                }
            } else {
                if (bean.date == lunar_day) {
                    needAdd = true;
                }
            }
            // On today's date a timed event whose time is not later than now is dropped: at 14:30
            // an event at 14:30 goes and one at 15:00 stays. On other days the time is not
            // checked.
            if (needAdd && dayInfo[0] == this_year
                    && dayInfo[1] == this_month && dayInfo[2] == day) {
                if (now >= bean.hour * 100 + bean.minute) {
                    continue;
                }
            }
            if (needAdd) {
                dayEvents.add(bean);
            }
        }
        events.clear();

        Collections.sort(dayEvents, new EventComparator());
        return dayEvents;
    }

    /**
     * Shorthand for getDayEventsFull with the date query and notices: is_cycle and not_notice are
     * both false.
     */
    public ArrayList<EcalendarTableDataBean> getDayEventsSimple(Context context, int this_year, int this_month, int day, boolean is_next_year, boolean mIsRecent) {
        return getDayEventsFull(context, this_year, this_month, day, is_next_year,
                mIsRecent, false, false);
    }

    /**
     * Day-level collection like getDayEvents with options. is_cycle switches to
     * queryCycleDayEvents and skips notices, not_notice drops line type 4 rows, and mIsRecent
     * replaces the rule matching with CalendarConverter.getYearlyRepeats and keeps its results
     * even when their date is not the viewed one. is_next_year is only passed on to the queries.
     */
    public ArrayList<EcalendarTableDataBean> getDayEventsFull(Context context, int this_year, int this_month, int day,
                                                              boolean is_next_year, boolean mIsRecent, boolean is_cycle, boolean not_notice) {
        ArrayList<EcalendarTableDataBean> events = new ArrayList<>();

        int months;
        Calendar calendar = Calendar.getInstance();
        calendar.set(this_year, this_month - 1, day);
        int weeknum = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        int maxnum = ViewUtils.getDaysInMonth(true, this_year, this_month,
                0);
        CnNongLiManager cNongLiManager = new CnNongLiManager();
        long[] select = cNongLiManager.calGongliToNongli(
                this_year, this_month, day);
        int lunar_year = (int) select[0];
        int lunar_month = (int) select[1];
        int lunar_day = (int) select[2];
        int lunar_maxnum = ViewUtils.getDaysInMonth(false, lunar_year,
                lunar_month, (int) select[6]);
        Cursor cursor = null;
        try {
            CalendarDbManager dbManager = CalendarDbManager.getInstance(context);
            if (is_cycle) {
                cursor = dbManager.queryCycleDayEvents(this_year, this_month, day,
                        lunar_year, lunar_month, lunar_day, is_next_year);
            } else {
                cursor = dbManager.queryDateEvents(this_year, this_month, day,
                        lunar_year, lunar_month, lunar_day, is_next_year);
            }
            // Same stop-date threshold as getDayEvents: the viewed day at 00:00:59.
            long currentTime = 0;
            Calendar mZXC = Calendar.getInstance();
            mZXC.set(this_year, this_month - 1, day, 0, 0, 59);
            currentTime = mZXC.getTimeInMillis();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int meettype = cursor.getInt(5);
                    int catid = 0;
                    catid = cursor.getInt(28);
                    if (meettype == 4 && not_notice) {
                        continue;
                    }
                    EcalendarTableDataBean edb = CalendarConverter.createBean(meettype,
                            catid);
                    edb.id = cursor.getInt(0);
                    edb.sid = cursor.getString(1);
                    edb.flag = cursor.getInt(2);
                    edb.isSyn = cursor.getInt(3);
                    edb.tx = cursor.getLong(4);
                    edb.lineType = meettype;
                    edb.title = cursor.getString(6);
                    edb.note = cursor.getString(7);
                    edb.catId = cursor.getInt(8);
                    edb.isRing = cursor.getInt(9);
                    edb.ring = cursor.getString(10);
                    edb.isNormal = cursor.getInt(11);
                    edb.year = cursor.getInt(12);
                    edb.month = cursor.getInt(13);
                    edb.date = cursor.getInt(14);
                    edb.hour = cursor.getInt(15);
                    edb.minute = cursor.getInt(16);
                    edb.nyear = cursor.getInt(17);
                    edb.nmonth = cursor.getInt(18);
                    edb.ndate = cursor.getInt(19);
                    edb.nhour = cursor.getInt(20);
                    edb.nminute = cursor.getInt(21);
                    edb.advance = cursor.getLong(22);
                    edb.cycle = cursor.getInt(23);
                    edb.cycleWeek = cursor.getInt(24);
                    edb.data = cursor.getString(25);
                    edb.otherData = cursor.getString(26);
                    edb.updateTime = cursor.getLong(27);
                    edb.subCatId = cursor.getInt(28);

                    if (TextUtils.isEmpty(edb.title.trim())) {
                        edb.title = ViewUtils.getDefaultTitle(context,
                                edb.subCatId);
                    }

                    // parseData runs on every bean, before the stop-date check decides whether it
                    // is shown.
                    edb.parseData(edb.data);
                    // The cast works only while createBean returns an EcalendarTableDataRecordBean
                    // for line types 1 and 8; a ClassCastException would reach the outer catch and
                    // end the reading of rows.
                    if (edb.lineType == 8 || edb.lineType == 1)
                        ((EcalendarTableDataRecordBean) edb).prepareShortDisplayText();
                    boolean isShow = true;
                    if (!TextUtils.isEmpty(edb.data)) {
                        try {
                            JSONObject jsonObject = new JSONObject(edb.data);
                            long stopDate = 0l;
                            if (jsonObject.has("stop_date"))
                                stopDate = jsonObject.getLong("stop_date");
                            if (stopDate > 0 && stopDate < currentTime)
                                isShow = false;
                            else {
                                edb.isAllDay = jsonObject.optBoolean("isAllDayTask",
                                        false);
                                if (!edb.isAllDay)
                                    edb.isAllDay = jsonObject.optInt("is_allday", 0) == 1;
                            }
                        } catch (Exception e) {
                            // A data string that fails to parse is logged, and the event stays
                            // shown with isAllDay unchanged.
                            ViewUtils.log("e异常："
                                    + e.getMessage());
                        }
                    }
                    if (isShow) {
                        // With mIsRecent, every bean that is not stopped goes through
                        // getYearlyRepeats with both the Gregorian and lunar form of the day and
                        // the leap flag, and the switch below is skipped for it.
                        if (mIsRecent) {
                            events.addAll(CalendarConverter.getYearlyRepeats(edb, this_year,
                                    this_month, day, lunar_year, lunar_month, lunar_day,
                                    select[6] == 1));
                            continue;
                        }

                        // Lunar cases follow getDayEvents, except that a monthly match also sets
                        // year to the viewed lunar year.
                        if (edb.isNormal == 0) {
                            switch (edb.cycle) {
                                case 0:
                                    if (edb.year == lunar_year
                                            && edb.month == lunar_month) {
                                        if (edb.date == lunar_day) {
                                            events.add(edb);
                                        }
                                    }
                                    break;
                                case 1:
                                    if (edb.date > lunar_maxnum) {
                                        edb.date = lunar_maxnum;
                                    }
                                    if (edb.year <= lunar_year
                                            && edb.month == lunar_month
                                            && edb.date == lunar_day) {
                                        if (select[6] != 1
                                                || lunar_month != 9
                                                || lunar_day != 9) {
                                            events.add(edb);
                                        }
                                    }
                                    break;
                                case 2:
                                    if (edb.date > lunar_maxnum) {
                                        edb.date = lunar_maxnum;
                                    }
                                    if ((edb.year < lunar_year)
                                            || (edb.year == lunar_year && edb.month <= lunar_month)) {
                                        if (edb.date == lunar_day) {
                                            edb.year = lunar_year;
                                            edb.month = lunar_month;
                                            events.add(edb);
                                        }
                                    }
                                    break;
                            }
                        } else if (edb.isNormal == 1) {

                            // Gregorian cases follow getDayEvents, except that monthly and weekly
                            // matches also set year to the viewed one.
                            switch (edb.cycle) {
                                case 0:
                                    if (edb.date == day && edb.month == this_month
                                            && edb.year == this_year) {
                                        events.add(edb);
                                    }
                                    break;
                                case 1:
                                    if (edb.date > maxnum) {
                                        edb.date = maxnum;
                                    }
                                    if (edb.year <= this_year
                                            && edb.month == this_month
                                            && edb.date == day) {
                                        events.add(edb);
                                    }
                                    break;
                                case 2:
                                    if (edb.date > maxnum) {
                                        edb.date = maxnum;
                                    }
                                    if ((edb.year < this_year)
                                            || (edb.year == this_year && edb.month <= this_month)) {
                                        if (edb.date == day) {
                                            edb.year = this_year;
                                            edb.month = this_month;
                                            events.add(edb);
                                        }
                                    }
                                    break;
                                case 3:
                                    if (CalendarConverter.isWeekdayMatched(weeknum,
                                            edb.cycleWeek)) {
                                        if ((edb.year < this_year)
                                                || (edb.year == this_year && edb.month < this_month)
                                                || (edb.year == this_year
                                                && edb.month == this_month && edb.date <= day)) {
                                            edb.year = this_year;
                                            edb.month = this_month;
                                            edb.date = day;
                                            events.add(edb);
                                        }
                                    }
                                    break;
                                case 4:
                                    if (edb.date > maxnum) {
                                        edb.date = maxnum;
                                    }
                                    if ((edb.year < this_year)
                                            || (edb.year == this_year && edb.month <= this_month)) {
                                        // months counts whole months from the start month to the
                                        // viewed month: a start in 2024-01 viewed in 2024-07 gives
                                        // 6, which matches with cycleWeek 1, 2, 3 or 6.
                                        months = (this_year - edb.year) * 12
                                                + this_month - edb.month;
                                        if (edb.cycleWeek == 0) {
                                            edb.cycleWeek = 1;
                                        }
                                        if (months % edb.cycleWeek == 0) {
                                            if (edb.date == day) {
                                                edb.year = this_year;
                                                edb.month = this_month;
                                                events.add(edb);
                                            }
                                        }
                                    }
                                    break;
                                case 5:
                                    if ((edb.year < this_year)
                                            || (edb.year == this_year && edb.month < this_month)
                                            || (edb.year == this_year
                                            && edb.month == this_month && edb.date <= day)) {
                                        int step = CalendarConverter.calNextDate(
                                                true, edb.year, edb.month, edb.date,
                                                false, this_year, this_month,
                                                day, 0, 0)[0];
                                        if (edb.cycleWeek == 0) {
                                            edb.cycleWeek = 1;
                                        }
                                        if (step % edb.cycleWeek == 0) {
                                            edb.year = this_year;
                                            edb.month = this_month;
                                            edb.date = day;
                                            events.add(edb);
                                        }
                                    }

                                    break;
                                case 6:

                                    if ((edb.year < this_year)
                                            || (edb.year == this_year && edb.month < this_month)
                                            || (edb.year == this_year
                                            && edb.month == this_month && edb.date <= day)) {
                                        edb.year = this_year;
                                        edb.month = this_month;
                                        edb.date = day;
                                        events.add(edb);
                                    }

                                    break;
                                case 7:
                                    if ((edb.year < this_year)
                                            || (edb.year == this_year && edb.month < this_month)
                                            || (edb.year == this_year
                                            && edb.month == this_month && edb.date <= day)) {
                                        // 获取两天之间相隔的天数
                                        int step = CalendarConverter.calNextDate(
                                                true, edb.year, edb.month, edb.date,
                                                false, this_year, this_month,
                                                day, 0, 0)[0];
                                        if (edb.cycleWeek == 0) {
                                            edb.cycleWeek = 1;
                                        }

                                        if (step % (edb.cycleWeek * 7) == 0) {
                                            edb.year = this_year;
                                            edb.month = this_month;
                                            edb.date = day;
                                            events.add(edb);
                                        }
                                    }

                                    break;
                            }
                        }
                    }
                } while (cursor.moveToNext());
            }

            if (cursor != null) {
                cursor.close();
            }
            // Holiday notices are added only for the date query, not for the cycle query.
            if (!is_cycle)
                addNoticesForDay(context, this_year, this_month, day, events);
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // 返回按时间排序的记事列表
        ArrayList<EcalendarTableDataBean> dayEvents = new ArrayList<>();

        int[] dayInfo = ViewUtils.getTodayDateTime();
        int now = dayInfo[3] * 100 + dayInfo[4];
        boolean needAdd = false;
        for (EcalendarTableDataBean bean : events) {
            if ((bean.subCatId == 998 || bean.subCatId == 999) || bean.isAllDay
                    || bean.lineType == 4) {

                dayEvents.add(bean);
                continue;
            }
            needAdd = false;
            if (bean.isNormal == 1) {
                // An event also counts for the day when its end date, ndate, falls on it.
                if (bean.date == day || bean.ndate == day) {
                    needAdd = true;
                }
            } else {
                if (bean.date == lunar_day || bean.ndate == lunar_day) {
                    needAdd = true;
                }
            }
            // Without mIsRecent a bean must be on the viewed day, by start or end date; with it,
            // beans are kept whatever their date.
            if ((!needAdd) && (!mIsRecent)) {
                continue;
            }
            // Here the past-time check applies to every kept timed bean when the viewed day is
            // today, including those kept through mIsRecent.
            if (dayInfo[0] == this_year && dayInfo[1] == this_month
                    && dayInfo[2] == day) {
                if (now >= bean.hour * 100 + bean.minute) {
                    continue;
                }
            }
            dayEvents.add(bean);
        }
        events.clear();


        Collections.sort(dayEvents, new EventComparator());// 按时间排序
        return dayEvents;
    }

    /**
     * Appends to events the holiday notices of the viewed Gregorian month whose date equals day;
     * the notice beans are added to a list of EcalendarTableDataBean. Both shared settings fields
     * are also replaced, so a later loadEvents on this builder reuses this calendarConfig.
     */
    private void addNoticesForDay(Context context, int this_year, int this_month,
                                  int day, ArrayList<EcalendarTableDataBean> events) {
        calendarConfig = CalendarPreferences.getInstance(context);
        preferences = AppSettings.getInstance(context);
        int month = this_month;
        int year = this_year;
        EcalendarTableDataBean edb;
        ArrayList<EcalendarNoticeLightBean> notices = HolidayManager.getNotices(context, year,
                month);
        if (notices != null) {
            Iterator<EcalendarNoticeLightBean> iterator = notices.iterator();
            while (iterator.hasNext()) {
                edb = iterator.next();
                if (edb.date == day) {
                    events.add(edb);
                }
            }
        }
    }

    /**
     * Sort order, with the first rule that tells two beans apart deciding: sub-category 998 or 999
     * after all others, then all-day after timed, then line type 4 after other types, then by
     * time. Two beans at the same time compare equal, and Collections.sort is stable, so they keep
     * their list order.
     */
    private class EventComparator implements Comparator<EcalendarTableDataBean> {
        @Override
        public int compare(EcalendarTableDataBean event1,
                           EcalendarTableDataBean event2) {
            if ((event1.subCatId == 998 || event1.subCatId == 999)
                    && (event2.subCatId != 998 && event2.subCatId != 999)) {
                return 1;
            } else if ((event1.subCatId != 998 && event1.subCatId != 999)
                    && (event2.subCatId == 998 || event2.subCatId == 999)) {
                return -1;
            }
            if (event1.isAllDay && !event2.isAllDay) {// 全天任务在后
                return 1;
            } else if (!event1.isAllDay && event2.isAllDay) {
                return -1;
            }
            if (event1.lineType == 4
                    && event2.lineType != 4) {
                return 1;
            } else if (event2.lineType == 4
                    && event1.lineType != 4) {
                return -1;
            }
            // Hour, then minute, both descending, so the later event comes first: 18:00 sorts
            // before 09:30.
            if (event1.hour > event2.hour) {
                return -1;
            } else if (event1.hour < event2.hour) {
                return 1;
            } else if (event1.minute > event2.minute) {
                return -1;
            } else if (event1.minute < event2.minute) {
                return 1;
            }
            return 0;
        }

    }

}
