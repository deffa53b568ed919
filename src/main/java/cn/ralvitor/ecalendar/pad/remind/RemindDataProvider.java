/*
 * Supplies data for the remind screen through ResultCallback: the first ad from a parsed ad JSON,
 * a UGC ad, and a single reminder entry enriched with its next occurrence and display text. Ad
 * loading creates the shared CalendarPreferences lazily on first use. Each load method ends with
 * exactly one onSuccess or onFailure call on the calling thread, and failures pass an empty tip.
 * The static helpers format a date as solar or lunar text and describe the time left until a
 * moment, using strings from ApplicationManager.appContext.
 */
package cn.ralvitor.ecalendar.pad.remind;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.bean.AdParser;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarConverter;
import cn.ralvitor.ecalendar.pad.common.CalendarDataUtil;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.manager.HolidayManager;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.padcalendar.R;
import cn.psea.sdk.PeacockManager;

import java.util.Calendar;

public class RemindDataProvider implements RemindDataSource {

    /**
     * Used for ad requests, database queries, holiday lookup and resources, so it must stay valid
     * for as long as the provider is used.
     */
    private Context context;
    private PeacockManager peacockManager;
    /**
     * Created lazily from the application context by the first loadAd or loadUgcAd call, and then
     * passed to AdParser.
     */
    private CalendarPreferences configManager;

    /**
     * Loaded once from R.array.astro_name in the constructor. It is passed to getAstroText when
     * building titles for catId 1003.
     */
    private String[] astroNames; //星座名称

    public RemindDataProvider(Context context) {
        this.context = context;
        if (peacockManager == null) {
            peacockManager = PeacockManager.getInstance(this.context, AppConfig.APP_KEY);
        }
        if(astroNames==null){
            astroNames = this.context.getResources().getStringArray(R.array.astro_name);
        }
    }


    /**
     * The first call normally passes isOffline false, which reads JSON through
     * getCommonADJSONData. If that gives no ad, the method calls itself once with isOffline true,
     * which fetches through getCommonADJSONDataNet using adId. If that also fails, it reports
     * onFailure. The recursion is therefore at most one level deep.
     */
    public void loadAd(ResultCallback callback, boolean isOffline, long adId) {
        if (configManager == null) {
            configManager = CalendarPreferences.getInstance(context.getApplicationContext());
        }

        String adJson = "";
        if (!isOffline) {
            adJson = peacockManager.getCommonADJSONData(context, 5, "");
        } else {
            adJson = peacockManager.getCommonADJSONDataNet(context, 5, "", "" + adId);
        }

        AdParser adParser = null;
        // Empty JSON skips parsing, and a null adParser leads to the fallback below.
        if (!TextUtils.isEmpty(adJson)) {
            adParser = AdParser.parseAdList(adJson, configManager);
        }

        if (adParser != null && adParser.adList.size() > 0) {
            // Only the first ad of the parsed list is delivered.
            callback.onSuccess(adParser.adList.get(0));
        } else {
            if (!isOffline) {
                loadAd(callback, true, adId);
            } else {
                callback.onFailure("");
            }
        }
    }

    /**
     * Unlike loadAd, there is no second attempt. If the network call gives no parsable ad,
     * onFailure("") follows at once.
     */
    public void loadUgcAd(ResultCallback callback, int ugcAdId) {
        if (configManager == null) {
            configManager = CalendarPreferences.getInstance(context.getApplicationContext());
        }

        String adJson = peacockManager.getUgcADFromNet(context, 5, "", ugcAdId);

        AdParser adParser = null;
        if (!TextUtils.isEmpty(adJson)) {
            adParser = AdParser.parseAdList(adJson, configManager);
        }

        if (adParser != null && adParser.adList.size() > 0) {
            callback.onSuccess(adParser.adList.get(0));
        } else {

            callback.onFailure("");
        }
    }

    /**
     * Negative ids are built-in entries: at or below specialIdLimit they come from CalendarDataUtil,
     * above it they are holidays for the current year. Other ids are read from the database.
     * Failure is reported when nothing is found.
     */
    public void loadRemind(int eventId, ResultCallback callback) {
        EcalendarTableDataBean item = null;
        if (eventId < 0) {
            if (eventId <= CalendarDataUtil.specialIdLimit) {
                item = CalendarDataUtil.getBean(eventId);
            } else {
                item = HolidayManager.getHolidayBean(context, eventId, Calendar.getInstance().get(Calendar.YEAR));
            }

        } else {
            // Non-negative ids go to the database. A null cursor or an empty result leaves item
            // null, so onFailure is reported.
            Cursor cursor = CalendarDbManager.getInstance(context).queryById(eventId);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    // If more than one row comes back, each row builds a new bean and the last one
                    // wins.
                    do {
                        int type = cursor.getInt(5);
                        int dataID = cursor.getInt(28);
                        // createBean picks the bean class from type (column 5) and the id from
                        // column 28. Column 28 also becomes catId, so both read the same value.
                        item = CalendarConverter.createBean(type, dataID);
                        item.id = cursor.getInt(0);
                        item.catId = cursor.getInt(28);
                        item.lineType = cursor.getInt(5);
                        item.title = cursor.getString(6);
                        item.note = cursor.getString(7);
                        item.isNormal = cursor.getInt(11);
                        item.year = cursor.getInt(12);
                        item.month = cursor.getInt(13);
                        item.date = cursor.getInt(14);
                        item.hour = cursor.getInt(15);
                        item.minute = cursor.getInt(16);
                        item.cycle = cursor.getInt(23);
                        item.cycleWeek = cursor.getInt(24);

                        // These three columns are looked up by name, while the ones above rely on
                        // fixed positions, so the query's column order must match those indexes.
                        item.isRing = cursor.getInt(cursor.getColumnIndex("isRing"));
                        item.ring = cursor.getString(cursor.getColumnIndex("ring"));
                        item.data = cursor.getString(cursor.getColumnIndex("data"));

                    } while (cursor.moveToNext());
                }
                cursor.close();
            }

        }
        if (item != null) {
            String ka = "";

            // All found items are marked loaded before their display fields are computed.
            item.loaded = true;
            int[] datas;
            // catId 5001 does not compute a next occurrence. It takes today's date as the next
            // date and the current hour and minute, overwriting the stored time.
            if (item.catId == 5001) {
                datas = ViewUtils.getTodayDateTime();//获取当天阳历日期和时间
                item.nextYear = datas[0];
                item.nextMonth = datas[1];
                item.nextDate = datas[2];
                item.hour = datas[3];
                item.minute = datas[4];
                // isNormal selects the date style: 1 formats as solar, any other value as lunar.
                int type = item.isNormal;
                ka = formatLunarOrSolarDate(item.nextYear, item.nextMonth, item.nextDate, type);
                item.dateText = ka;
                item.title = TextUtils.isEmpty(item.title) ? ViewUtils.getDefaultTitle(context, item.catId) : item.title;
            } else {
                CnNongLiManager cnNongLiManager = new CnNongLiManager();
                int[] dataResult;
                datas = ViewUtils.getTodayDateTime();
                // Solar entries start the next-date search from today's solar date. Other entries
                // first convert today to lunar, with detailData[6] == 1 passed as the leap-month
                // flag.
                if (item.isNormal == 1) {
                    dataResult = CalendarConverter.calNextDate(true, datas[0], datas[1], datas[2], false, item.year, item.month, item.date, item.cycle, item.cycleWeek);
                } else {
                    long[] detailData = cnNongLiManager.calGongliToNongli(datas[0], datas[1], datas[2]);
                    dataResult = CalendarConverter.calNextDate(false, (int) detailData[0], (int) detailData[1], (int) detailData[2], detailData[6] == 1, item.year, item.month, item.date, item.cycle, item.cycleWeek);
                }
                // Index 0 of dataResult is not read here. Indexes 1 to 3 hold the next year, month
                // and date, and index 4 holds the day count.
                item.nextYear = dataResult[1];
                item.nextMonth = dataResult[2];
                item.nextDate = dataResult[3];
                item.showYear = item.nextYear;
                item.showMonth = item.nextMonth;
                item.showDate = item.nextDate;
                item.dayCount = dataResult[4];
                int type = item.isNormal;
                ka = formatLunarOrSolarDate(item.showYear, item.showMonth, item.showDate, type);
                item.dateText = ka;

                if (item.catId == 1003 || item.catId == 1004) {

                    // A catId 1003 entry with year 0 or a negative year keeps its title unchanged.
                    if (item.catId == 1003 && item.year != 0) {
                        if (item.year > 0) {
                            String birthInfo = ViewUtils.formatDate(item.year, item.month, item.date, item.isNormal);
                            String astroName = ViewUtils.getAstroText(astroNames, item.year, item.month, item.date, item.isNormal, item.data);
                            // The age is the next occurrence year minus the stored year. For
                            // example, item.year 2000 with a next occurrence in 2030 passes 30 to
                            // getAgeText.
                            item.title = item.title + " " + ViewUtils.getAgeText(dataResult[1] - item.year, 1003) + "(" + birthInfo + ")" + astroName;
                        }
                    } else if (item.catId == 1004) {
                        // catId 1004 appends only the age text, and only when year is positive.
                        item.title = item.title + (item.year > 0 ? ViewUtils.getAgeText(dataResult[1] - item.year, 1004) : "");
                    }
                } else {

                    if (item.lineType == 8) {
                        // Line type 8 entries get a title only if the bean is a record.
                        // updateNoteText runs first, and an empty title falls back to the note.
                        if (item instanceof EcalendarTableDataRecordBean) {
                            EcalendarTableDataRecordBean record = (EcalendarTableDataRecordBean) item;
                            record.updateNoteText(true);
                            item.title = TextUtils.isEmpty(record.title) ? record.note : record.title;
                        }
                    } else {
                        item.title = TextUtils.isEmpty(item.title) ? ViewUtils.getDefaultTitle(context, item.catId) : item.title;
                    }

                }
            }
            callback.onSuccess(item);
        } else {
            callback.onFailure("");
        }

    }

    /**
     * The year argument is not used in the text. Solar text comes from formatTwoDigits(month),
     * str_month, formatTwoDigits(date) and str_day. Lunar text comes from the CnNongLiManager name
     * arrays.
     */
    public static String formatLunarOrSolarDate(int year, int month, int date, int type) {
        StringBuilder ka = new StringBuilder();
        // type 1 is a solar date, anything else is lunar
        if (type == 1) {
            ka.append(ViewUtils.formatTwoDigits(month));
            ka.append(ApplicationManager.appContext.getResources().getString(R.string.str_month));
            ka.append(ViewUtils.formatTwoDigits(date));
            ka.append(ApplicationManager.appContext.getResources().getString(R.string.str_day));
        } else {
            // Indexes are month - 1 and date - 1, so month and date must be 1-based and within
            // those arrays, or an ArrayIndexOutOfBoundsException is thrown.
            ka.append(CnNongLiManager.lunarMonth[month - 1]);
            ka.append(CnNongLiManager.lunarDate[date - 1]);
        }

        return ka.toString();
    }

    //格式化当前日期到指定日期的时间
    public static String formatTimeUntil(int year, int month, int date, int hour, int minutes) {

        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        // Calendar months are 0-based, hence month - 1. Seconds and milliseconds are not set, so
        // they keep the values from getInstance.
        target.set(year, month - 1, date, hour, minutes);

        long estimatedTime = target.getTimeInMillis() - now.getTimeInMillis();

        String tip = "";
        // For a past target, the tip is the now string only when it is less than a minute behind.
        // Otherwise the method returns an empty string.
        if (estimatedTime < 0) {
            long temp = -estimatedTime;
            int day = (int) (temp / 24 / 60 / 60 / 1000);
            int hour2 = (int) ((temp % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000));
            int minute = (int) ((temp % (60 * 60 * 1000)) / (60 * 1000));
            if (day > 0 || hour2 > 0 || hour2 > 0 || minute > 0) {
            } else {
                tip += ApplicationManager.appContext.getResources().getString(R.string.now);
            }
        } else {
            // Only the largest non-zero unit is shown. For example, 90 minutes ahead gives day 0
            // and hour2 1, so the tip is "1" plus the hour string and alarmsetting_timeing_title.
            int day = (int) (estimatedTime / 24 / 60 / 60 / 1000);
            int hour2 = (int) ((estimatedTime % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000));
            int minute = (int) ((estimatedTime % (60 * 60 * 1000)) / (60 * 1000));
            int second = (int) ((estimatedTime % (60 * 1000)) / 1000);
            if (day > 0) {
                // Exactly one day ahead uses the tomorrow string instead of a count. Two days
                // ahead gives "2" plus the day string and the title.
                tip += (day == 1 ? ApplicationManager.appContext.getResources().getString(R.string.tomorrow) : day + ApplicationManager.appContext.getResources().getString(R.string.day)+
                        ApplicationManager.appContext.getResources().getString(R.string.alarmsetting_timeing_title));
            } else {
                if (hour2 > 0) {
                    tip += (hour2 + ApplicationManager.appContext.getResources().getString(R.string.hour)+
                            ApplicationManager.appContext.getResources().getString(R.string.alarmsetting_timeing_title));
                } else {
                    if (minute > 0) {
                        tip += (minute + ApplicationManager.appContext.getResources().getString(R.string.min)+
                                ApplicationManager.appContext.getResources().getString(R.string.alarmsetting_timeing_title));
                    } else {
                        // Under a minute but at least a second ahead is rounded up and shown as 1
                        // minute. Under a second is shown as now.
                        if (second > 0) {
                            tip += ("1" + ApplicationManager.appContext.getResources().getString(R.string.min)+
                                    ApplicationManager.appContext.getResources().getString(R.string.alarmsetting_timeing_title));
                        } else {
                            tip += (ApplicationManager.appContext.getResources().getString(R.string.now));
                        }
                    }
                }
            }

        }
        return tip;
    }

}
