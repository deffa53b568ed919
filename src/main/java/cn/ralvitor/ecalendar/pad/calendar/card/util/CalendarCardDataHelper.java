/*
 * Static helpers that assemble card data from JSON strings, the notice and holiday stores, the
 * almanac database, preferences and the cached weather data. No state is kept in the class; each
 * method builds and returns a fresh bean or list, reading the shared application context and
 * manager singletons. Both JSON parsers return null on blank input and swallow parse failures,
 * keeping whatever was built before the error. The upcoming-days and upcoming-notices methods
 * filter against the current time, and the daily-info method writes the chosen id and time back to
 * preferences so a second call on the same day reuses the same id.
 */
package cn.ralvitor.ecalendar.pad.calendar.card.util;

import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.AdDexBean;
import cn.ralvitor.ecalendar.pad.bean.ShiChenAlmanacBean;
import cn.ralvitor.ecalendar.pad.bean.DailyInfoBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardActivityBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardToolsItemBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardTrendBean;
import cn.ralvitor.ecalendar.pad.bean.net.calendar.CalendarCardWeatherBean;
import cn.ralvitor.ecalendar.pad.bean.net.weather.WeatherMoonBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarDataUtil;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.util2.DateUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.DateManager;
import cn.ralvitor.ecalendar.pad.manager.HolidayManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.gson.bean.NationalHolidayBean;
import cn.ralvitor.ecalendar.pad.tools.almanac.AlmanacDataManager;
import cn.ralvitor.ecalendar.pad.tools.almanac.IconFontCodes;
import cn.ralvitor.ecalendar.pad.tools.life.ValueHolder;
import cn.ralvitor.ecalendar.pad.tools.life.item.CardData;
import cn.ralvitor.ecalendar.pad.tools.record.NoticeRecordLoader;
import cn.ralvitor.ecalendar.pad.tools.record.RecordItem;
import cn.ralvitor.ecalendar.pad.tools.wongtaisin.QianRecord;
import cn.ralvitor.padcalendar.R;

import base.util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class CalendarCardDataHelper {

    /**
     * Returns null for blank input; otherwise each element of activity_list adds one ValueHolder
     * of type 9 holding the first item CardData parsed from it. Any exception, such as bad JSON or
     * an element that yields no items, ends the loop silently and the holders added so far are
     * kept; if the outer JSON fails to parse, null comes back because ttb is still unassigned.
     */
    public static CalendarCardActivityBean parseActivityBean(String result2Str) {
        if (StringUtils.isBlank(result2Str)) {
            return null;
        }
        CalendarCardActivityBean ttb = null;
        try {
            JSONObject objJson = new JSONObject(result2Str);
            ttb = new CalendarCardActivityBean();
            JSONArray activityArr = objJson.optJSONArray("activity_list");
            // A missing activity_list counts as zero entries and gives a bean with an empty list.
            int activityCt = activityArr != null ? activityArr.length() : 0;
            for (int i = 0; i < activityCt; i++) {
                JSONObject ob2 = activityArr.getJSONObject(i);
                ValueHolder activityHolder = new ValueHolder();
                CardData parser2 = new CardData();
                parser2.parse(ob2, true);
                activityHolder.value = parser2.items.get(0);
                activityHolder.type = 9;
                ttb.getActivity_list().add(activityHolder);
            }
        }catch(Exception e){

        }
        return ttb;
    }

    /**
     * Returns null unless both lists load and there are at least 8 notices; otherwise merges up to
     * 4 future holidays, then future notices until 8 items are held, pads from the festival list,
     * and sorts by date.
     */
    public static ArrayList getUpcomingDays() {
        ArrayList<EcalendarTableDataBean> noticeList = CalendarDataUtil.getNoticeList();
        ArrayList<NationalHolidayBean> holidayList = HolidayManager.loadNationalHolidays(ApplicationManager.context);
        if (noticeList != null && holidayList != null && noticeList.size() >= 8) {
            ArrayList tmpList = new ArrayList();
            // One Calendar is reused for every date and for the sort; set(y, m, d) keeps the
            // current time of day, so an entry dated today yields exactly todayTime and passes
            // both the holiday check and the notice check.
            Calendar calendar = Calendar.getInstance();
            long todayTime = calendar.getTimeInMillis();
            for (int i = 0; i < holidayList.size(); i++) {
                NationalHolidayBean bean = holidayList.get(i);
                // Calendar months are zero-based, so m = 10 maps to index 9.
                calendar.set(bean.y, bean.m - 1, bean.d);
                if (calendar.getTimeInMillis() < todayTime) {
                    continue;
                }
                // The check runs before adding, so the first four future holidays in list order
                // are taken and the fifth one ends the loop.
                if (tmpList.size() >= 4) {
                    break;
                }
                tmpList.add(bean);
            }

            for (int i = 0; i < noticeList.size(); i++) {
                EcalendarTableDataBean noticeBean = noticeList.get(i);
                calendar.set(noticeBean.year, noticeBean.month - 1, noticeBean.date);
                if (calendar.getTimeInMillis() >= todayTime) {
                    // The cap of 8 includes holidays: with 3 holidays already held, at most 5
                    // notices are added.
                    if (tmpList.size() >= 8) {
                        break;
                    }
                    tmpList.add(noticeBean);
                }
            }

            ArrayList festivalList = CalendarDataUtil.getFestivalList();
            // Festival entries are taken from the start of that list with no date check; with 6
            // items held and 10 festivals, size is min(2, 10) = 2.
            if (tmpList.size() < 8 && festivalList != null) {
                int size = Math.min(8 - tmpList.size(), festivalList.size());
                for (int i = 0; i < size; i++) {
                    tmpList.add(festivalList.get(i));
                }
            }

            // Anything that is neither a notice nor a holiday keeps date 0 and sorts ahead of
            // dated entries; equal dates return -1 rather than 0.
            Collections.sort(tmpList, (o1, o2) -> {
                long date1 = 0;
                long date2 = 0;
                if (o1 instanceof EcalendarTableDataBean) {
                    EcalendarTableDataBean noticeDataBean = (EcalendarTableDataBean) o1;
                    calendar.set(noticeDataBean.year, noticeDataBean.month - 1, noticeDataBean.date);
                    date1 = calendar.getTimeInMillis();
                } else if (o1 instanceof NationalHolidayBean) {
                    NationalHolidayBean holidayDataBean = (NationalHolidayBean) o1;
                    calendar.set(holidayDataBean.y, holidayDataBean.m - 1, holidayDataBean.d);
                    date1 = calendar.getTimeInMillis();
                }
                if (o2 instanceof EcalendarTableDataBean) {
                    EcalendarTableDataBean noticeDataBean = (EcalendarTableDataBean) o2;
                    calendar.set(noticeDataBean.year, noticeDataBean.month - 1, noticeDataBean.date);
                    date2 = calendar.getTimeInMillis();
                } else if (o2 instanceof NationalHolidayBean) {
                    NationalHolidayBean holidayDataBean = (NationalHolidayBean) o2;
                    calendar.set(holidayDataBean.y, holidayDataBean.m - 1, holidayDataBean.d);
                    date2 = calendar.getTimeInMillis();
                }
                return date1 > date2 ? 1 : -1;
            });
            return tmpList;
        }
        return null;
    }

    /**
     * Reuses the stored id when its stored time falls today, otherwise draws 1 to 100
     * (nextInt(100) gives 0 to 99, plus one). Returns null when the query yields no cursor or no
     * row, and in that case preferences are left untouched.
     */
    public static DailyInfoBean getRandomDailyInfo() {
        DailyInfoBean bean = null;

        CalendarPreferences pref = CalendarPreferences.getInstance(ApplicationManager.context);
        long huangDaXianQianTime = pref.getHuangDaXianQianTime();
        int id = 0;
        if (ViewUtils.isToday(huangDaXianQianTime)) {
            id = pref.getHuangDaXianQianId();
        } else {
            Random random = new Random();
            id = random.nextInt(100)+1;
        }
        AlmanacManager calendarManager = AlmanacManager.getInstance(ApplicationManager.context);
        Cursor cursor = calendarManager.queryQian("" + id);

        if (cursor != null) {

            if (cursor.moveToFirst()) {
                bean = new DailyInfoBean();
                // Columns 2 to 6 fill the text fields and columns 7 to 16 fill tags 0 to 9 in
                // order.
                bean.title = cursor.getString(2);
                bean.subTitle = cursor.getString(3);
                bean.content = cursor.getString(4);
                bean.detail = cursor.getString(5);
                bean.summary = cursor.getString(6);
                bean.tags[0] = cursor.getString(7);
                bean.tags[1] = cursor.getString(8);
                bean.tags[2] = cursor.getString(9);
                bean.tags[3] = cursor.getString(10);
                bean.tags[4] = cursor.getString(11);
                bean.tags[5] = cursor.getString(12);
                bean.tags[6] = cursor.getString(13);
                bean.tags[7] = cursor.getString(14);
                bean.tags[8] = cursor.getString(15);
                bean.tags[9] = cursor.getString(16);
                bean.id = id;
                QianRecord record = QianRecord.fromBean(bean);
                // The record is saved only on a new day; the time written below then makes later
                // calls that day skip this, so the draw is stored once.
                if (!ViewUtils.isToday(huangDaXianQianTime)) {
                    CalendarDbManager.getInstance(ApplicationManager.context).saveQianRecord(record);
                }

                long curTime = System.currentTimeMillis();
                // Both the user pair and the plain pair of preferences get the same id and
                // timestamp.
                pref.setUserHuangDaXianQianId(id);
                pref.setUserHuangDaXianQianTime(curTime);

                pref.setHuangDaXianQianId(id);
                pref.setHuangDaXianQianTime(curTime);
            }

            // Closed whether or not a row was found.
            cursor.close();
        }
        return bean;
    }

    /**
     * Builds almanac data for the current shichen period from today's solar date: the period index
     * selects a pair from the cyclical list and a name from the string array, and the pair's
     * cyclical index drives the stem and branch icons, the clash value and the fortune text.
     */
    public static ShiChenAlmanacBean getAlmanacInfo() {
        ShiChenAlmanacBean bean = new ShiChenAlmanacBean();

        int dayTime = DateManager.getShichenIndex();
        Calendar calendar = Calendar.getInstance();
        String[] dayTimeArray = ApplicationManager.context.getResources().getStringArray(R.array.str_shichen_array);
        // 获取阳历
        int solarYear = calendar.get(Calendar.YEAR);
        int solarMonth = calendar.get(Calendar.MONTH) + 1;
        int solarDay = calendar.get(Calendar.DATE);
        // 获取农历干支
        CnNongLiManager calendarCore = new CnNongLiManager();
        ArrayList<int[]> GanZhi = calendarCore.calDayTimeCyclical(solarYear, solarMonth, solarDay);
        long[] NongLiData = calendarCore.calGongliToNongli(solarYear, solarMonth, solarDay);
        // Element 0 of the selected pair is the cyclical index used for stem, branch and fortune
        // lookups; element 1 becomes jiXiongFlag.
        int day_index = GanZhi.get(dayTime)[0];

        AlmanacManager aLManager = AlmanacManager.getInstance(ApplicationManager.context);

        bean.shiChenName = dayTimeArray[dayTime];

        // Stem and branch come from the same index mod 10 and mod 12, e.g. day_index 14 gives stem
        // 4 and branch 2.
        bean.ganZhi = IconFontCodes.stemIcons[day_index % 10] + IconFontCodes.branchIcons[day_index % 12] + "\ue6c6";

        bean.jiXiongFlag = GanZhi.get(dayTime)[1];
        bean.chongSha = calendarCore.calChongSha(day_index);
        // The fortune string is split on & and its first four parts are joined with spaces plus a
        // trailing space, so it must have at least four parts.
        String[] lunarData = AlmanacDataManager.getInstance().getDayFortune(day_index).split("&");
        bean.jiXiong = lunarData[0] + " " + lunarData[1] + " " + lunarData[2] + " " + lunarData[3]
                + " ";
        // Element 5 of the lunar conversion result, narrowed to int, is passed with the period
        // index to pick the yi and ji copy.
        String[] dailyCopy = aLManager.getDailyCopy((int) NongLiData[5], dayTime);

        // An empty yi or ji entry falls back to the R.string.zanwu text.
        if (TextUtils.isEmpty(dailyCopy[0])) {
            bean.yi = ApplicationManager.context.getString(R.string.zanwu);
        } else {
            bean.yi = dailyCopy[0];
        }
        if (TextUtils.isEmpty(dailyCopy[1])) {
            bean.ji = ApplicationManager.context.getString(R.string.zanwu);
        } else {
            bean.ji = dailyCopy[1];
        }

        return bean;
    }

    /**
     * Always returns a bean; its fields stay null when the weather data or its day list is
     * missing.
     */
    public static CalendarCardWeatherBean getWeatherCardBean() {
        CalendarCardWeatherBean cardWeatherBean = new CalendarCardWeatherBean();
        WeatherData weatherData = ApplicationManager.getInstance().getWeatherData();
        if (weatherData != null && weatherData.dayList != null) {
            int index = weatherData.getTodayIndex();
            // Today's day entry is set only for an in-range index, so -1 or an index past the list
            // leaves weatherBean null.
            if (index >= 0 && index < weatherData.dayList.size()) {
                cardWeatherBean.weatherBean = weatherData.dayList.get(index);
            }

            WeatherMoonBean weatherMoonBean = weatherData.currentMoon;
            // currentMoon takes priority; otherwise the first moonList entry whose isToday is true
            // is used, and none found leaves the moon unset.
            if (weatherMoonBean == null) {
                for (WeatherMoonBean moonBean : weatherData.moonList) {
                    if (moonBean.isToday()) {
                        cardWeatherBean.weatherMoonBean = moonBean;
                        break;
                    }
                }
            } else {
                cardWeatherBean.weatherMoonBean = weatherMoonBean;
            }

        }

        return cardWeatherBean;
    }

    /**
     * Always returns a bean; weatherList stays null when there is no weather data or day list.
     */
    public static CalendarCardTrendBean buildTrendBean() {
        CalendarCardTrendBean weatherTrendTempListBean = new CalendarCardTrendBean();
        WeatherData weatherData = ApplicationManager.getInstance().getWeatherData();
        if (weatherData != null && weatherData.dayList != null) {
            weatherTrendTempListBean.weatherBean = weatherData;
            weatherTrendTempListBean.weatherList = new ArrayList<>();
            int posCurrent = weatherData.getTodayIndex();
            // An index of -1 copies every day; otherwise days run from today to the end, e.g.
            // index 2 of 7 days yields 5 entries. addAll copies into a new ArrayList, so later
            // edits to weatherList leave dayList's structure unchanged.
            if (posCurrent == -1) {
                weatherTrendTempListBean.weatherList.addAll(weatherData.dayList);
            } else {
                weatherTrendTempListBean.weatherList
                        .addAll(weatherData.dayList.subList(posCurrent, weatherData.dayList.size()));
            }

        }
        return weatherTrendTempListBean;
    }

    /**
     * Returns null for blank input and a bean otherwise; missing keys take defaults of an empty
     * string, id -1 and redRemindTime 0.
     */
    public static CalendarCardToolsItemBean parseToolsBean(String dataStr) {
        if (StringUtils.isBlank(dataStr)) {
            return null;
        }
        CalendarCardToolsItemBean bean = new CalendarCardToolsItemBean();
        try {
            JSONObject data = new JSONObject(dataStr);
            if (data.has("banner")) {
                JSONObject obj = data.optJSONObject("banner");
                if (obj != null) {
                    AdDexBean dexBean = new AdDexBean();
                    dexBean.banner = obj.optString("banner", "");
                    dexBean.innerType = obj.optString("innerType", "");
                    dexBean.returnType = obj.optString("returnType", "");
                    dexBean.actionUrl = obj.optString("actionUrl", "");
                    dexBean.id = obj.optLong("id", -1);
                    bean.banner = dexBean;
                }
            }
            // bean.items is assigned only after the whole array is read, so an exception partway
            // through leaves items unassigned while a banner parsed earlier is kept.
            if (data.has("items")) {
                JSONArray items = data.optJSONArray("items");
                List<AdDexBean> list = new ArrayList<>();
                if (items != null) {
                    AdDexBean dexBean;
                    for (int i = 0; i < items.length(); i++) {
                        dexBean = new AdDexBean();
                        JSONObject obj = items.getJSONObject(i);
                        if (obj != null) {
                            dexBean.id = obj.optLong("id", -1);
                            dexBean.returnType = obj.optString("returnType", "");
                            dexBean.innerType = obj.optString("innerType", "");
                            dexBean.actionUrl = obj.optString("actionUrl", "");
                            dexBean.iconUrl = obj.optString("icon", "");
                            dexBean.redRemindTime = obj.optLong("redRemindTime", 0L);
                            dexBean.title = obj.optString("title", "");
                            list.add(dexBean);
                        }
                    }
                    bean.items = list;
                }
            }
        } catch (Exception e) {
            // Errors are only logged, and the partly filled bean is still returned.
            Logger.log("data parse error in calendar tools bean");
        }
        return bean;
    }

    /**
     * Loads the notice records, keeps those with sub-category 1003, 1004 or 1005, narrows them to
     * EcalendarNoticeLightBean instances, and returns in load order the ones whose next reminder
     * time is not in the past.
     */
    public static ArrayList getUpcomingNotices() {
        ArrayList<RecordItem> recordList = new ArrayList<>();
        ArrayList<EcalendarTableDataBean> notices = new ArrayList<>();
        ArrayList<EcalendarNoticeLightBean> noticeList = new ArrayList<>();
        ArrayList return_list = new ArrayList();
        NoticeRecordLoader noticeRecordLoader = new NoticeRecordLoader(ApplicationManager.context);
        noticeRecordLoader.loadNotices(recordList);

        if (!recordList.isEmpty()) {
            for (RecordItem item: recordList) {
                if(item != null && item.bean != null ){
                    if (item.bean.subCatId == 1003 ||
                            item.bean.subCatId == 1004 ||
                            item.bean.subCatId == 1005) {
                        notices.add(item.bean);
                    }
                }
            }
        }
        Iterator it = notices.iterator();
        while(it.hasNext() ) {
            EcalendarTableDataBean bean = (EcalendarTableDataBean)it.next();
            if (bean instanceof EcalendarNoticeLightBean)
                noticeList.add((EcalendarNoticeLightBean)bean);
        }

        int len = noticeList.size();
        for (int i = 0; i < len; i++) {
            EcalendarNoticeLightBean noticebean = noticeList.get(i);
            Calendar mycalendar = Calendar.getInstance();
            // Stays 0 for any other category, and 0 always fails the check against the current
            // time, so such entries are dropped.
            long remindTime = 0;//记录闹铃时间

            if (noticebean.subCatId == 1003) {
                // isNormal equal to 1 treats the next fields as a solar date; any other value
                // treats them as a lunar date and converts them, honouring the leap-month flag,
                // before setting the time.
                if (noticebean.isNormal == 1) {
                    mycalendar.set(noticebean.nextYear, noticebean.nextMonth - 1, noticebean.nextDate, noticebean.nextHour, noticebean.nextMinute, 0);
                } else {
                    CnNongLiManager cnNongLiManager = new CnNongLiManager();
                    long[] result = cnNongLiManager.nongliToGongli(noticebean.nextYear, noticebean.nextMonth, noticebean.nextDate, noticebean.isLeapMonth == 1);
                    //转化为阳历后进行提醒
                    mycalendar.set((int) result[0], (int) result[1] - 1, (int) result[2], noticebean.nextHour, noticebean.nextMinute, 0);
                }
                remindTime = mycalendar.getTimeInMillis();
            } else if (noticebean.subCatId == 1004 ||
                    noticebean.subCatId == 1005) {
                // The text is built from the gongli fields with the next hour and minute and no
                // zero padding, so month 3 and minute 7 appear as single digits;
                // SimpleDateFormat's default lenient parsing still reads them.
                SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
                remindTime = DateUtils.parseTimeWith(noticebean.gongliYear + "-" + noticebean.gongliMonth + "-" + noticebean.gongliDay + " " + noticebean.nextHour + ":" + noticebean.nextMinute, timeFormat);
            }
            // Reminders falling exactly at the current millisecond or later are kept.
            if (remindTime >= System.currentTimeMillis()) {
                return_list.add(noticebean);
            }
        }
        return return_list;
    }
}
