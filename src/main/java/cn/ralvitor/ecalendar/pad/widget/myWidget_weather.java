/*
 * Runs a home-screen widget that shows date, lunar date, notices and weather. Broadcasts arrive at
 * onReceive, which chooses between a full refresh, a once-a-minute check, or only changing alarm
 * and screen-off state. refresh hands the work to a WeatherUpdateTask on a new thread.
 * updateLunarDate, updateTime and loadWeather write their results into the static WeatherData
 * snapshot, and updateWidgets (standard layout) and updateCustomWidget (skin with digit images)
 * read that snapshot to build RemoteViews. The last day, last minute, last weather request and
 * last check time are kept in static fields, because each broadcast normally reaches a new
 * provider instance.
 */
package cn.ralvitor.ecalendar.pad.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.nongliManager.CnJieQiManager;
import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.LaunchLoadingView;
import cn.ralvitor.ecalendar.pad.SearchAllDataActivityNew;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.bean.DailyWeather;
import cn.ralvitor.ecalendar.pad.bean.WeatherInfo;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarDayBuilder;
import cn.ralvitor.ecalendar.pad.common.CalendarEventManager;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ConnectionChecker;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.weather.WeatherFetcher;
import cn.ralvitor.ecalendar.pad.permission.PermissionUtils;
import cn.ralvitor.ecalendar.pad.provider.WidgetSkinProvider;
import cn.ralvitor.ecalendar.pad.refactoring.bean.EcalendarTableDataRecordBean;
import cn.ralvitor.ecalendar.pad.refactoring.bean.data.DataRecordBean;
import cn.ralvitor.ecalendar.pad.service.MyService;
import cn.ralvitor.ecalendar.pad.tools.systemcalendar.CalendarEvent;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.ecalendar.pad.widget.a.SkinWidgetInfo;
import cn.ralvitor.ecalendar.pad.widget.data.WeatherData;
import cn.ralvitor.padcalendar.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class myWidget_weather extends AppWidgetProvider
{

    /**
     * Set from the Context of each onReceive call and read by the helper methods for resources and
     * settings; it is null on an instance that has not yet received a broadcast.
     */
    Context mContext;
    /**
     * updateTime indexes this with ((hour + 1) / 2) % 12, so each entry covers a two-hour span
     * that starts at an odd hour.
     */
    String[] earthlyBranches = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
    /**
     * Ordered from Sunday, so Calendar.DAY_OF_WEEK minus one (Sunday is 1) indexes it directly.
     */
    String[] weekNames = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
    /**
     * Produces the day key that is compared with lastDate; a change in this string is what makes
     * checkRefresh do a full refresh.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Produces the minute key that checkRefresh compares with lastTime.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Filled by updateTime from ViewUtils.getAmPm and shown only on the pre-API-17 path of
     * updateWidgets, and there only when the device uses 12-hour time.
     */
    private String amPmText = "";

    /**
     * Fetched lazily by each method that reads or writes the per-widget background setting, which
     * is stored under "widget" plus the widget id.
     */
    SettingsManager settingsManager;

    Bitmap bgBitmap;

    Handler handler = new WeatherMessageHandler(this);

    /**
     * Read through setFunButton with a one-based button index, so index 1 picks the note icon and
     * index 6 the search icon.
     */
    private int[] funIcons = { R.drawable.ic_fun_note, R.drawable.ic_fun_remind, R.drawable.ic_fun_todo, R.drawable.ic_fun_birthday, R.drawable.ic_fun_sns, R.drawable.ic_fun_search };

    /**
     * Starts MyService only below API 26, where apps in the background may still call
     * startService; from API 26 on nothing is started. Exceptions are printed and swallowed, so
     * startCheckAlarm goes on to schedule the alarm.
     */
    private void startWeatherService(Context context) {
        try {
            Intent weatherIntent = new Intent(context, MyService.class);
            if (Build.VERSION.SDK_INT < 26) {
                context.startService(weatherIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once for each check broadcast that gets past the throttle and asks for the smallest
     * refresh that keeps the widget current. A new day gives a full refresh. Otherwise, when the
     * saved city key still matches weatherData and the last weather request is at most 10800000 ms
     * (three hours) old, only a new minute triggers a refresh, with just the first flag set. Any
     * other case records the time and refreshes with the first and third flags. Right after a
     * process start, for example, lastWeatherRefreshTime is 0, so the three-hour test fails.
     */
    public void checkRefresh() {
        String dateTime = this.dateFormat.format(Long.valueOf(System.currentTimeMillis()));
        // lastDate starts empty, so the first check in a process counts as a new day unless a
        // broadcast handler has already stamped it.
        if (!lastDate.equals(dateTime)) {
            lastDate = dateTime;
            refresh(true, true, true, false);
            return;
        }
        // weatherData.cityKey is written by loadWeather, so a city changed in settings shows up
        // here as a mismatch and sends the check to the weather branch.
        if (AppSettings.getInstance(this.mContext).getCityKey().equals(weatherData.cityKey) && System.currentTimeMillis() - lastWeatherRefreshTime <= 10800000) {
            String timeString = this.timeFormat.format(Long.valueOf(System.currentTimeMillis()));
            if (!lastTime.equals(timeString)) {
                // Storing the minute key lets a second check in the same minute fall through to
                // the bare return.
                lastTime = this.timeFormat.format(Long.valueOf(System.currentTimeMillis()));
                refresh(true, false, false, false);
                return;
            }
            return;
        }
        // Stamped before the worker thread runs, so the three-hour window counts from this request
        // and not from a completed fetch.
        lastWeatherRefreshTime = System.currentTimeMillis();
        refresh(true, false, true, false);
    }

    /**
     * Fills the date part of weatherData for today: Gregorian year, month and day, week name,
     * lunar month and day, three cyclical names, the notice text and the year name.
     * calGongliToNongli receives a one-based month, and its result array is read by position.
     * Element 0 is used as the lunar year, 1 and 2 as one-based indexes into the CnNongLiManager
     * month and day tables, 3 to 5 as cyclical indexes, and 6 as a flag.
     */
    public synchronized void updateLunarDate() {
        CnNongLiManager cnNongLiManager = new CnNongLiManager();
        Calendar localTime = Calendar.getInstance();
        int gregorianYear = localTime.get(Calendar.YEAR);
        int gregorianMonth = localTime.get(Calendar.MONTH);
        // Calendar.MONTH is zero-based, so January arrives as 0 and is passed on as 1.
        gregorianMonth++;
        int day = localTime.get(Calendar.DAY_OF_MONTH);
        long[] dateInfo = cnNongLiManager.calGongliToNongli(gregorianYear, gregorianMonth, day);
        weatherData.year = gregorianYear;
        weatherData.month = gregorianMonth;
        weatherData.day = day;
        weatherData.week = this.weekNames[localTime.get(Calendar.DAY_OF_WEEK) - 1];
        // The static years are assigned before buildNotice runs, because formatEvents, which
        // buildNotice calls, computes ages from them. Otherwise ages would use the previous values
        // or the 2012 defaults.
        myWidget_weather.gregorianYear = gregorianYear;
        lunarYear = (int) dateInfo[0];

        // The month and day tables are indexed from zero, so the one-based values from the
        // conversion are reduced by one.
        String nongliMonth = CnNongLiManager.lunarMonth[(int) dateInfo[1] - 1];
        // A flag of 1 puts the R.string.run text in front of the month name.
        if (dateInfo[6] == 1){
            nongliMonth = this.mContext.getString(R.string.run) + nongliMonth;
        }
        String nongliDay = CnNongLiManager.lunarDate[(int) dateInfo[2] - 1];

        weatherData.lunarMonth = nongliMonth;
        weatherData.lunarDay = nongliDay;
        weatherData.cyclicalYear = cnNongLiManager.cyclicalm((int) dateInfo[3]);
        weatherData.cyclicalMonth = cnNongLiManager.cyclicalm((int) dateInfo[4]);
        weatherData.cyclicalDay = cnNongLiManager.cyclicalm((int) dateInfo[5]);

        weatherData.notice = buildNotice(weatherData.year, weatherData.month, weatherData.day);

        // dateInfo is reused for the nongliToGongli result of today's Gregorian fields, and only
        // its first three elements are passed to formatYearName.
        dateInfo = cnNongLiManager.nongliToGongli(weatherData.year, weatherData.month, weatherData.day, false);
        weatherData.yearName = ViewUtils.formatYearName((int) dateInfo[0], (int) dateInfo[1], (int) dateInfo[2], 1) + "年";
    }

    /**
     * Year bases for the ages in formatEvents; they stay at 2012 until updateLunarDate first runs
     * in this process.
     */
    private static int gregorianYear = 2012, lunarYear = 2012;

    /**
     * Day and minute keys of the last refresh. They are static because Android normally delivers
     * each broadcast to a new provider instance, so instance fields would not carry them from one
     * check to the next.
     */
    static String lastDate = "", lastTime = "";
    /**
     * Wall-clock time of the last weather refresh request made by checkRefresh; the value 0 makes
     * the first check in a process take the weather branch.
     */
    static long lastWeatherRefreshTime = 0;
    /** The widget setting of the current skin; an empty path makes the next refresh read it again. */
    static SkinWidgetInfo skin;

    /**
     * Shared snapshot written by updateLunarDate, updateTime and loadWeather and read by
     * updateWidgets and updateCustomWidget.
     */
    static WeatherData weatherData = new WeatherData();
    /** The last image drawn from the skin. */
    static String imagePath = "";
    static String cachedNotice = "";

    /**
     * elapsedRealtime of the last check broadcast that was processed; 0 lets the next check
     * through the 58-second throttle at once.
     */
    private static long lastCheckTime = 0;
    /**
     * Set by the screen-off broadcast. While it is true, check broadcasts are dropped for as long
     * as ViewUtils.isScreenOn reports the screen off.
     */
    private static boolean isScreenOff = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        // mContext must be set first, because checkRefresh, updateWidgets and the other helpers
        // read it rather than the Context parameter.
        mContext = context;
        String action = intent.getAction();
        if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DELETED)) {
            // Removes the stored background setting of the deleted widget; if the same id shows up
            // later, updateWidgets writes the default "00" again.
            String arg = intent.getExtras().get(AppWidgetManager.EXTRA_APPWIDGET_ID).toString();
            int widgetID = Integer.valueOf(arg);
            if (settingsManager == null) {
                settingsManager = SettingsManager.getInstance(context);
            }
            settingsManager.remove("widget" + widgetID);
        } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_DISABLED)) {
            // With the last instance gone, the check state is reset, so a widget added later
            // starts with an unthrottled check and a cleared screen-off flag, and the pending
            // check alarm is cancelled.
            lastCheckTime = 0;
            isScreenOff = false;
            cancelCheckAlarm(context);
        } else {
            AppWidgetManager mgr = AppWidgetManager.getInstance(mContext);
            ComponentName cn = new ComponentName(mContext, myWidget_weather.class);
            int[] ids = mgr.getAppWidgetIds(cn);
            // With no placed instances there is nothing to draw, so every remaining action is
            // ignored.
            if (ids.length <= 0) {
                return;
            }
            // The custom refresh action is the only one that passes true as the fourth flag. After
            // the request, the day key is stamped so the next check does not treat today as new,
            // and the minute alarm chain is started.
            if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE) || action.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHERWIDGET1.REFRESH")) {
                refresh(true, true, true, StringUtils.isEqual(action, "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHERWIDGET1.REFRESH"));
                lastDate = dateFormat.format(new Date());
                startCheckAlarm(context);
            } else if (action.equals(Intent.ACTION_DATE_CHANGED) || action.equals(AppConstants.widgetUpdateAction)|| action.equals(Intent.ACTION_TIME_CHANGED) || action.equals("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ALARMWEATHER_SYNSUCCESS_OR_ClEARDATA") || action.equals("cn.ralvitor.ecalendar.pad_ACTION_WIDGET_NEED_REFRESH_TASK")) {
                // Date, time, settings and sync broadcasts redraw everything but leave the alarm
                // chain as it is.
                refresh(true, true, true, false);
                lastDate = dateFormat.format(new Date());
            } else if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED) || action.equals("cn.ralvitor.ecalendar.pad_ACTION_ETOUCH_WIDGET_SCREEN_ON")) {
                // A screen-on or phone-state broadcast clears the screen-off flag and restarts the
                // alarm chain that the screen-off branch cancelled.
                isScreenOff = false;
                refresh(true, true, true, false);
                startCheckAlarm(context);
                lastDate = dateFormat.format(new Date());
            } else if (action.equals("cn.ralvitor.ecalendar.pad_ACTION_ETOUCH_WIDGETNOTE4X2_STARDIALOG")) {
                refresh(true, true, true, false);
                lastDate = dateFormat.format(new Date());
            } else if (action.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHER_HAS_UPDATE") || action.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.AUTO_LOCATION_CHANGED")) {
                // Weather and location updates redraw without stamping lastDate, so a day change
                // still shows up on the next check.
                refresh(true, true, true, false);
            } else if (action.equals("cn.ralvitor.ecalendar.pad_CN_ETOUCH_ECALENDAR_WIDGET_SKIN_CHANGE")) {
                if (skin != null) {
                    skin.path = "";
                }
                // The refresh requested after a skin change sets only the first two flags.
                refresh(true, true, false, false);
            } else if (action.equals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHERWIDGET.CHECK")) {
                // While the screen was reported off, checks are dropped unless the screen has come
                // back on; in that case the flag is cleared and processing goes on.
                if (isScreenOff && !ViewUtils.isScreenOn(mContext)) {
                    return;
                }
                isScreenOff = false;
                // Alarms are aimed at each whole minute, so a check less than 58000 ms (58 s)
                // after the last processed one counts as a duplicate for the same minute and is
                // dropped.
                if (SystemClock.elapsedRealtime() - lastCheckTime < 58000) {
                    return;
                }
                lastCheckTime = SystemClock.elapsedRealtime();

                checkRefresh();
                // The next alarm is set only after a check has been processed, and that keeps the
                // once-a-minute chain going.
                startCheckAlarm(context);
            } else if (action.equals("cn.ralvitor.ecalendar.pad_CN_ETOUCH_ECALENDAR_WEATHERWIDGET_SDCARD_CHANGE")) {
                // When ConnectionChecker.isAvailable() reports false, the stored flag is cleared
                // and the skin prompt is drawn instead of a refresh; otherwise the flag is set and
                // the widget is redrawn.
                if (!ConnectionChecker.isAvailable()) {
                    AppSettings.getInstance(mContext).setSdCardMounted(false);
                    showSdCardPrompt(context);
                } else {
                    AppSettings.getInstance(mContext).setSdCardMounted(true);
                    refresh(true, true, true, false);
                }
            } else if (action.equals("cn.ralvitor.ecalendar.pad_ACTION_ETOUCH_WIDGET_SCREEN_OFF")) {
                // Stops the minute alarms while the screen is off and zeroes lastCheckTime, so the
                // first check after the screen comes back is not throttled.
                isScreenOff = true;
                lastCheckTime = 0;
                cancelCheckAlarm(context);
            }
        }
    }

    /**
     * Builds one RemoteViews from the standard layout for each placed widget and pushes it to that
     * id. The background comes from the per-widget setting, the texts from weatherData, and each
     * tap area gets its own PendingIntent. An exception from updateAppWidget is caught inside the
     * loop, so one failing widget does not stop the others.
     */
    public synchronized void updateWidgets(Context context){
        if (settingsManager == null) {
            settingsManager = SettingsManager.getInstance(context);
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, myWidget_weather.class));
        for (int id : ids) {
            RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widget_weather);
            String key = "widget" + id;
            String keyValue = settingsManager.getString(key);
            if (!TextUtils.isEmpty(keyValue)) {
                // The setting is one character choosing the background family, "0" or "1",
                // followed by a value in 0..255 that is scaled to 0..100. For example, "0128"
                // gives 128 * 100 / 255 = 50, which falls between 44 and 55 and selects
                // widget_w_5. A missing or unparsable number leaves bgNum at 0, which selects
                // widget_0. Values of 95 and above, or below zero, reach the last branch.
                String bgKey = keyValue.substring(0, 1);
                String numStr = keyValue.length() > 1 ? keyValue.substring(1, keyValue.length()) : "";
                int bgNum = 0;
                try {
                    bgNum = Integer.valueOf(numStr) * 100 / 255;
                } catch (Exception e) {}
                // Any first character other than "0" or "1" sets no background, so the layout's
                // own image stays.
                if (bgKey.equals("0")) {
                    if (bgNum == 0) {
                        view.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_0);
                    } else if (bgNum > 0 && bgNum < 15) {
                        view.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_w_1);
                    } else if (14 < bgNum && bgNum < 25) {
                        view.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_w_2);
                    } else if (24 < bgNum && bgNum < 35) {
                        view.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_w_3);
                    } else if (34 < bgNum && bgNum < 45) {
                        view.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_w_4);
                    } else if (44 < bgNum && bgNum < 55) {
                        view.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_w_5);
                    } else if (54 < bgNum && bgNum < 65) {
                        view.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_w_6);
                    } else if (64 < bgNum && bgNum < 75) {
                        view.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_w_7);
                    } else if (74 < bgNum && bgNum < 85) {
                        view.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_w_8);
                    } else if (84 < bgNum && bgNum < 95) {
                        view.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_w_9);
                    } else {
                        view.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_w_10);
                    }

                } else if (bgKey.equals("1")) {
                    if (bgNum == 0) {
                        view.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_0);
                    } else if (bgNum > 0 && bgNum < 15) {
                        view.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_b_1);
                    } else if (14 < bgNum && bgNum < 25) {
                        view.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_b_2);
                    } else if (24 < bgNum && bgNum < 35) {
                        view.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_b_3);
                    } else if (34 < bgNum && bgNum < 45) {
                        view.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_b_4);
                    } else if (44 < bgNum && bgNum < 55) {
                        view.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_b_5);
                    } else if (54 < bgNum && bgNum < 65) {
                        view.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_b_6);
                    } else if (64 < bgNum && bgNum < 75) {
                        view.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_b_7);
                    } else if (74 < bgNum && bgNum < 85) {
                        view.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_b_8);
                    } else if (84 < bgNum && bgNum < 95) {
                        view.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_b_9);
                    } else {
                        view.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_b_10);
                    }
                }
            } else {
                // A widget without a setting gets the plain background and the default "00", which
                // the branch above reads as family "0" with value 0, the same widget_0 image.
                view.setImageViewResource(R.id.imageView_widget_weather_bg, R.drawable.widget_0);
                settingsManager.putString(key,"00");
            }
            String[] env_str_array = mContext.getResources().getStringArray(R.array.time_line_weather_enviroment_level);
            view.setTextViewText(R.id.tv_nl_date,weatherData.lunarMonth + weatherData.lunarDay);
            view.setTextViewText(R.id.tv_notice,weatherData.notice);
            try{
                // Below API 17 the date, clock, am/pm and week texts are written here; at API 17
                // and above these views keep what the layout gives them.
                if (AppConstants.sdkVersion < 17){
                    view.setTextViewText(R.id.tv_date,weatherData.month+"月"+weatherData.day+"日");
                    view.setTextViewText(R.id.tv_now_time, ViewUtils.formatTwoDigits(weatherData.hour) + ":" + ViewUtils.formatTwoDigits(weatherData.minute));
                    // The am/pm text is blanked when the device uses 24-hour time.
                    view.setTextViewText(R.id.tv_amorpm,DateFormat.is24HourFormat(ApplicationManager.appContext)?"":amPmText );
                    view.setTextViewText(R.id.tv_week,weatherData.week );
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            view.setTextViewText(R.id.tv_shichen,weatherData.shichen);
            // Weather views are filled only when both city name and city key are set. Otherwise
            // the city view gets a fixed label and the four weather views become INVISIBLE, so
            // they keep their space in the layout.
            if (!weatherData.cityName.equals("") && !weatherData.cityKey.equals("")){
                view.setTextViewText(R.id.tv_city,weatherData.cityName);
                Cursor cursor_c1 = CalendarDatabase.getInstance(context).getWeatherCacheByKeyAndLocation(weatherData.cityKey,"1");
                // The location marker shows when the cache query finds at least one row for this key
                // with "1". The cursor is closed either way.
                if (cursor_c1!=null&&cursor_c1.moveToNext()){
                    view.setViewVisibility( R.id.img_local,View.VISIBLE);
                }else {
                    view.setViewVisibility( R.id.img_local,View.GONE);
                }
                if (cursor_c1!=null){
                    cursor_c1.close();
                }
                view.setViewVisibility(R.id.tv_wendu, View.VISIBLE);
                view.setViewVisibility(R.id.tv_aqi, View.VISIBLE);
                view.setViewVisibility(R.id.tv_tianqi, View.VISIBLE);
                view.setViewVisibility(R.id.tv_fengli, View.VISIBLE);

                String str_aqi = "";
                // getAqiLevel turns the AQI string into a level. Only levels below 6 index the
                // environment-level array: a level of 2, for example, gives the third entry
                // followed by the AQI in brackets. Higher levels leave the AQI view empty.
                int aqi = ViewUtils.getAqiLevel(weatherData.aqi);
                if (aqi < 6) {
                    str_aqi = env_str_array[aqi]+ "[" + weatherData.aqi + "]";
                }
                view.setTextViewText(R.id.tv_aqi,str_aqi);
                try {
                    // 当前温度限制在最低与最高温度之间
                    int mCurrTem = Integer.parseInt(weatherData.currentTemp);
                    // weatherData.currentTemp holds the unclamped reading, so the clamp is applied
                    // again here. With a high of 30 and a low of 20, a reading of 33 shows 30, 15
                    // shows 20 and 25 shows 25. A parse failure skips setting this text, so the
                    // view keeps what the layout gives it.
                    int mBigTem = Integer.parseInt(weatherData.highTemp);
                    if (mCurrTem <= mBigTem) {
                        mBigTem = Integer.parseInt(weatherData.lowTemp);
                        if (mCurrTem >= mBigTem) {
                            mBigTem = mCurrTem;
                        }
                    }
                    view.setTextViewText(R.id.tv_tianqi,mBigTem + "° " + weatherData.weather);
                }catch (Exception e){
                }
                view.setTextViewText(R.id.tv_fengli,weatherData.wind);
                // The range shows the low and then the high, using the numbers that loadWeather
                // stripped of their unit.
                view.setTextViewText(R.id.tv_wendu, weatherData.lowTemp + "/" + weatherData.highTemp +"°");
                view.setImageViewResource(R.id.iv_weather,weatherData.weatherIcon);
            }else {
                view.setTextViewText(R.id.tv_city,"添加城市");
                view.setViewVisibility( R.id.img_local,View.GONE);
                view.setViewVisibility(R.id.tv_wendu, View.INVISIBLE);
                view.setViewVisibility(R.id.tv_aqi, View.INVISIBLE);
                view.setViewVisibility(R.id.tv_tianqi, View.INVISIBLE);
                view.setViewVisibility(R.id.tv_fengli, View.INVISIBLE);
            }

            // The distinct action prefixes keep the tap targets apart from each other, and the
            // time suffix makes each refresh create a new PendingIntent. With request code 0 and
            // flags 0, an equal existing PendingIntent would be returned with its old extras.
            Intent calendarIntent = new Intent(context, ECalendar.class);
            calendarIntent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, getClass().getName());
            calendarIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            calendarIntent.setAction("widget_weather"+System.currentTimeMillis());
            PendingIntent calendarPendingIntent = PendingIntent.getActivity(context, 0,calendarIntent, 0);
            view.setOnClickPendingIntent(R.id.rl_date, calendarPendingIntent);

            Intent weatherIntent = new Intent(context, ECalendar.class);
            weatherIntent.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 2);
            weatherIntent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, getClass().getName());
            weatherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            weatherIntent.setAction("widget_weather1"+System.currentTimeMillis());
            PendingIntent weatherPendingIntent = PendingIntent.getActivity(context, 0,weatherIntent, 0);
            view.setOnClickPendingIntent( R.id.rl_weather,weatherPendingIntent);

            Intent todoIntent = new Intent(context, ECalendar.class);
            todoIntent.setAction("widget_weather2"+System.currentTimeMillis());
            todoIntent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, getClass().getName());
            todoIntent.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 100);
            todoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent todoPendingIntent = PendingIntent.getActivity(context, 0,todoIntent, 0);
            view.setOnClickPendingIntent( R.id.ll_task,todoPendingIntent);

            Intent noteIntent = setFunButton(view,R.id.bt_widget_note,R.id.red_point1,1);
            if (noteIntent == null || noteIntent.getComponent() == null || TextUtils.isEmpty(noteIntent.getComponent().getClassName())) {
                if (PermissionUtils.hasStoragePermission(context)) {
                    noteIntent = new Intent(context, UGCDataAddActivity.class);
                }
                else {
                    noteIntent = new Intent(context, ECalendar.class);
                    noteIntent.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 7);
                    noteIntent.putExtra(LaunchLoadingView.PAGE_GO_TO_EXTRA, UGCDataAddActivity.class);
                }
                noteIntent.putExtra("selectType", 0);
            }
            noteIntent.putExtra("widget_value", "note_widget_4");
            noteIntent.setAction("widgte_weather"+System.currentTimeMillis());
            PendingIntent notePendingIntent = PendingIntent.getActivity(context, 0,noteIntent, 0);
            view.setOnClickPendingIntent( R.id.rl_widget_note,notePendingIntent);

            Intent remindIntent = setFunButton(view,R.id.bt_widget_remind,R.id.red_point2,2);
            if (remindIntent == null || remindIntent.getComponent() == null || TextUtils.isEmpty(remindIntent.getComponent().getClassName())) {
                if (PermissionUtils.hasStoragePermission(context)) {
                    remindIntent = new Intent(context, UGCDataAddActivity.class);
                }
                else {
                    remindIntent = new Intent(context, ECalendar.class);
                    remindIntent.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 7);
                    remindIntent.putExtra(LaunchLoadingView.PAGE_GO_TO_EXTRA, UGCDataAddActivity.class);
                }
                remindIntent.putExtra("selectType", 1);
            }
            remindIntent.putExtra("widget_value", "schedule_widget_4");
            remindIntent.setAction("widgte_weather2_"+System.currentTimeMillis());
            PendingIntent remindPendingIntent = PendingIntent.getActivity(context, 0,remindIntent, 0);
            view.setOnClickPendingIntent(R.id.rl_widget_remind,remindPendingIntent);

            Intent todoIntent2 = setFunButton(view,R.id.bt_widget_todo,R.id.red_point3,3);
            if (todoIntent2 == null || todoIntent2.getComponent() == null || TextUtils.isEmpty(todoIntent2.getComponent().getClassName())) {
                if (PermissionUtils.hasStoragePermission(context)) {
                    todoIntent2 = new Intent(context, UGCDataAddActivity.class);
                }
                else {
                    todoIntent2 = new Intent(context, ECalendar.class);
                    todoIntent2.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 7);
                    todoIntent2.putExtra(LaunchLoadingView.PAGE_GO_TO_EXTRA, UGCDataAddActivity.class);
                }
                todoIntent2.putExtra("selectType", 6);
            }
            todoIntent2.setAction("widgte_weather3_"+System.currentTimeMillis());
            todoIntent2.putExtra("widget_value", "todo_widget_4");
            PendingIntent todoPendingIntent2 = PendingIntent.getActivity(context, 0,todoIntent2, 0);
            view.setOnClickPendingIntent(R.id.rl_widget_todo,todoPendingIntent2);

            Intent friendIntent = setFunButton(view,R.id.bt_widget_fes,R.id.red_point4,4);
            if (friendIntent == null || friendIntent.getComponent() == null || TextUtils.isEmpty(friendIntent.getComponent().getClassName())) {
                if (PermissionUtils.hasStoragePermission(context)) {
                    friendIntent = new Intent(context, UGCDataAddActivity.class);
                }
                else {
                    friendIntent = new Intent(context, ECalendar.class);
                    friendIntent.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 7);
                    friendIntent.putExtra(LaunchLoadingView.PAGE_GO_TO_EXTRA, UGCDataAddActivity.class);
                }
                friendIntent.putExtra("selectType", 2);
            }
            // These two extras are added whichever branch built the intent, so even with storage
            // permission the festival tap carries value 7 and the page class.
            friendIntent.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 7);
            friendIntent.putExtra(LaunchLoadingView.PAGE_GO_TO_EXTRA, UGCDataAddActivity.class);
            friendIntent.setAction("widgte_weather4_"+System.currentTimeMillis());
            friendIntent.putExtra("widget_value", "birthday_widget_4");
            PendingIntent friendPendingIntent = PendingIntent.getActivity(context, 0,friendIntent, 0);
            view.setOnClickPendingIntent(R.id.rl_widget_fes,friendPendingIntent);

            Intent searchIntent = setFunButton(view,R.id.bt_widget_search,R.id.red_point6,6);
            // The search button sets no selectType. With storage permission it opens
            // SearchAllDataActivityNew; without it, ECalendar opens with the same page extras the
            // other buttons use.
            if (searchIntent == null || searchIntent.getComponent() == null || TextUtils.isEmpty(searchIntent.getComponent().getClassName())) {
                if (PermissionUtils.hasStoragePermission(context)) {
                    searchIntent = new Intent(context, SearchAllDataActivityNew.class);
                }
                else {
                    searchIntent = new Intent(context, ECalendar.class);
                    searchIntent.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 7);
                    searchIntent.putExtra(LaunchLoadingView.PAGE_GO_TO_EXTRA, UGCDataAddActivity.class);
                }
            }
            PendingIntent searchPendingIntent = PendingIntent.getActivity(context, 0,searchIntent, 0);
            view.setOnClickPendingIntent(R.id.rl_widget_search,searchPendingIntent);

            try {
                manager.updateAppWidget(id,view);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Schedules the next check broadcast for the start of the next wall-clock minute. It runs only
     * below API 17 or when a city name is saved. It first starts the weather service and cancels
     * any pending check; the PendingIntent matches the one cancelCheckAlarm builds, because both
     * use request code 0 and the same action.
     */
    public void startCheckAlarm(Context context) {
        String city = AppSettings.getInstance(context).getCityName().trim();
        if (AppConstants.sdkVersion < 17 || !TextUtils.isEmpty(city)) {
            try {
                startWeatherService(context);
                cancelCheckAlarm(context);
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent in = BroadcastUtils.createIntent(context, "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHERWIDGET.CHECK");
                PendingIntent pi = PendingIntent.getBroadcast(context, 0, in, 0);
                // 下一整分钟触发
                long nextMinuteTime = 60000 - (System.currentTimeMillis() % 60000);
                // The delay is computed from wall-clock time but added to elapsedRealtime. For
                // example, at 12:00:45.000 the remainder is 45000 ms, so the alarm is set 15000 ms
                // ahead, close to 12:01:00.
                ViewUtils.setAlarm(am, AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime()+nextMinuteTime, pi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the time-of-day fields of weatherData from the current clock. The two-hour index is
     * ((hours + 1) / 2) % 12: 23 and 0 give 0, 1 and 2 give 1, and 13 gives 7. In both modes amPm
     * is 1 before noon and 2 from noon on. In 12-hour mode, hours above 12 are reduced modulo 12,
     * so 15 becomes 3, while 0 through 12 are kept as they are.
     */
    public synchronized void updateTime() {
        Date date = new Date(System.currentTimeMillis());
        int hours = date.getHours();
        int minutes = date.getMinutes();
        weatherData.shichen = earthlyBranches[((hours + 1) / 2) % 12] + mContext.getString(R.string.shijian_shi);

        amPmText = ViewUtils.getAmPm(ApplicationManager.appContext, hours);

        if (DateFormat.is24HourFormat(ApplicationManager.appContext)) {
            weatherData.hour = hours;
            weatherData.minute = minutes;
            if (hours < 12) {
                weatherData.amPm = 1;
            } else {
                weatherData.amPm = 2;
            }
        } else {
            if (hours < 12) {
                weatherData.amPm = 1;
            } else {
                weatherData.amPm = 2;
            }
            if (hours < 13) {
                weatherData.hour = hours;
            } else {
                weatherData.hour = hours % 12;
            }
            weatherData.minute = minutes;
        }
    }

    /**
     * Cancels the pending check by rebuilding an equal PendingIntent. It uses the same guard as
     * startCheckAlarm, so at API 17 and above with no saved city name, nothing is cancelled.
     */
    public void cancelCheckAlarm(Context context) {
        String city = AppSettings.getInstance(context).getCityName().trim();
        if (AppConstants.sdkVersion < 17 || !TextUtils.isEmpty(city)) {
            try {
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent in = BroadcastUtils.createIntent(context, "cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHERWIDGET.CHECK");
                PendingIntent pi = PendingIntent.getBroadcast(context, 0, in, 0);
                am.cancel(pi);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the notice line for the given date and the two days after it. Each day adds a day
     * label, its getJieQi text and its formatted events, and the label is written only once when
     * both text and events are present. Only the given day also takes system-calendar events when
     * that option is on. When that day has neither events nor JieQi text, it falls back to the
     * second getShuJiuOrShufu entry. An empty result becomes the R.string.no_notice_no_task text.
     */
    public String buildNotice(int year, int month, int day) {
        StringBuilder sbRemind = new StringBuilder();
        CalendarDayBuilder calendarEventLoader = new CalendarDayBuilder();
        CnJieQiManager jieQiManager = new CnJieQiManager(year, month);

        ArrayList<EcalendarTableDataBean> events = calendarEventLoader.getDayEventsSimple(mContext, year, month, day, true, false);
        if (SettingsManager.getInstance(this.mContext).isSystemCalendarEnabled()) {
            ArrayList<CalendarEvent> arraySystemCalendarEvent = CalendarEventManager.getInstance(this.mContext).getDayEvents(year, month, day);
            if (arraySystemCalendarEvent != null && arraySystemCalendarEvent.size() > 0) {
                for (CalendarEvent systemCalendarEvent : arraySystemCalendarEvent) {
                    // System events are converted to the same bean type so formatEvents can handle
                    // them together with the app's own events.
                    EcalendarTableDataBean bean = ViewUtils.toDataBean(systemCalendarEvent, this.mContext);
                    if (bean.isRing != 0 && bean.flag != 7) {
                        events.add(bean);
                    }
                }
            }
        }

        String jq = jieQiManager.getJieQi(day).trim();
        if (events.isEmpty() && jq.equals("")) {
            CnJieQiManager endSanfu = jieQiManager;
            String[] ss = endSanfu.getShuJiuOrShufu(day);

            if (ss != null && ss.length > 1 && !ss[1].equals("")) {
                sbRemind.append("今天:");
                sbRemind.append(ss[1]);
                sbRemind.append(" ");
            }
        } else {
            String str_pre = formatEvents(events).trim();
            if (!TextUtils.isEmpty(jq)) {
                sbRemind.append("今天:");
                sbRemind.append(jq);
                sbRemind.append(" ");
            }
            if (!str_pre.equals("") && str_pre.length() > 0) {
                if (!TextUtils.isEmpty(jq)) {
                    sbRemind.append(str_pre);
                    sbRemind.append(" ");
                } else {
                    sbRemind.append("今天:");
                    sbRemind.append(str_pre);
                    sbRemind.append(" ");
                }
            }
        }
        Calendar date_temp = Calendar.getInstance();
        // Calendar months are zero-based, hence month - 1. Adding one day rolls over month and
        // year ends, so 31 December becomes 1 January of the next year.
        date_temp.set(year, month - 1, day);
        date_temp.add(Calendar.DAY_OF_MONTH, 1);
        events = calendarEventLoader.getDayEventsSimple(mContext, date_temp.get(Calendar.YEAR),
                date_temp.get(Calendar.MONTH) + 1, date_temp
                        .get(Calendar.DAY_OF_MONTH), true, false);
        // CnJieQiManager is built for one year and month, so a new one is needed when the next day
        // falls in another month, as from 31 January to 1 February.
        if (date_temp.get(Calendar.MONTH) + 1 != month) {
            jieQiManager = new CnJieQiManager(date_temp.get(Calendar.YEAR), date_temp
                    .get(Calendar.MONTH) + 1);
        }
        jq = jieQiManager.getJieQi(date_temp.get(Calendar.DAY_OF_MONTH)).trim();
        if (!events.isEmpty() || !jq.equals("")) {
            String str_tomorrow = formatEvents(events).trim();
            if (!jq.equals("") && jq.length() > 0) {
                sbRemind.append("明天:" + jq + " ");
            }
            if (!str_tomorrow.equals("") && str_tomorrow.length() > 0) {
                if (!jq.equals("") && jq.length() > 0) {
                    sbRemind.append(str_tomorrow + " ");
                } else {
                    sbRemind.append(mContext.getString(R.string.tomorrow) + ":" + str_tomorrow + " ");
                }

            }
        }
        // num holds tomorrow's month, so the day after tomorrow is compared with tomorrow rather
        // than today; at this point jieQiManager already belongs to tomorrow's month.
        int num = date_temp.get(Calendar.MONTH) + 1;
        date_temp.add(Calendar.DAY_OF_MONTH, 1);
        events = calendarEventLoader.getDayEventsSimple(mContext, date_temp.get(Calendar.YEAR),
                date_temp.get(Calendar.MONTH) + 1, date_temp
                        .get(Calendar.DAY_OF_MONTH), true, false);
        if (date_temp.get(Calendar.MONTH) + 1 != num) {
            jieQiManager = new CnJieQiManager(date_temp.get(Calendar.YEAR), date_temp
                    .get(Calendar.MONTH) + 1);
        }
        String hjq = jieQiManager.getJieQi(date_temp.get(Calendar.DAY_OF_MONTH)).trim();

        if (!events.isEmpty() || !hjq.equals("")) {
            String str_thedaytomorrow = formatEvents(events).trim();
            if (!hjq.equals("") && hjq.length() > 0) {
                sbRemind.append(mContext.getString(R.string.thedayaftertomorrow) + ":"
                        + hjq + " ");
            }
            if (!str_thedaytomorrow.equals("") && str_thedaytomorrow.length() > 0) {
                if (!hjq.equals("") && hjq.length() > 0) {
                    sbRemind.append(str_thedaytomorrow + " ");
                } else {
                    sbRemind.append(mContext.getString(R.string.thedayaftertomorrow) + ":" + str_thedaytomorrow + " ");
                }

            }
        }
        if (sbRemind.length() == 0){
            sbRemind.append(mContext.getString(R.string.no_notice_no_task));
        }
        return sbRemind.toString();
    }

    /**
     * Draws the custom layout on every instance, showing only the R.string.widget_prompt message
     * and hiding the four digit images. Nothing is drawn when no skin path is saved.
     */
    public synchronized void showSdCardPrompt(Context context) {
        String skinPath = AppSettings.getInstance(context).getSkinPath();
        if (skinPath.equals("")) {
            return;
        }
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widget_weather_custom);

        view.setImageViewResource(R.id.imageView_widget_weather_bg, 8);
        view.setViewVisibility(R.id.imageView1, View.GONE);
        view.setViewVisibility(R.id.imageView2, View.GONE);
        view.setViewVisibility(R.id.imageView3, View.GONE);
        view.setViewVisibility(R.id.imageView4, View.GONE);

        view.setViewVisibility(R.id.linearLayout_widget_prompt, View.VISIBLE);
        view.setTextViewText(R.id.textView_prompt,
                mContext.getText(R.string.widget_prompt));

        // Updating by ComponentName applies the same views to every instance of this provider.
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        mgr.updateAppWidget(new ComponentName(context, myWidget_weather.class),
                view);
    }

    /**
     * Joins the events into one line, walking the list from the last element to the first. Types
     * 1003 to 1005 append the title; 1003 and 1004 add an age from ViewUtils.getAgeText when a
     * year is stored. Types 1000 and 8001 put an hour:minute- prefix in front of timed entries,
     * type 8002 adds nothing, and any other type appends its title and a space.
     */
    public String formatEvents(ArrayList<EcalendarTableDataBean> events) {
        StringBuilder sb = new StringBuilder();
        int num = events.size();
        for (int i = num - 1; i >= 0; i--) {
            EcalendarTableDataBean element = events.get(i);
            if (element.lineType == 1003 || element.lineType == 1004 || element.lineType == 1005) {
                if (element.lineType == 1003) {
                    // Birthday-style ages use the Gregorian year when isNormal is 1 and the
                    // lunar year otherwise. For example, a stored year 1990 in 2020 passes 30 to
                    // getAgeText. Without year no age is shown.
                    int y = (element.isNormal == 1) ? gregorianYear : lunarYear;
                    sb.append(element.title);
                    if (element.year > 0) {
                        sb.append(ViewUtils.getAgeText(y - element.year, element.lineType));
                    } else {
                        sb.append(" ");
                    }
                } else if (element.lineType == 1004) {
                    // Same year base as for 1003. An empty title is replaced with
                    // R.string.catid_name5 in the bean itself, so the change stays on the
                    // passed-in object.
                    int y = (element.isNormal == 1) ? gregorianYear : lunarYear;
                    if (TextUtils.isEmpty(element.title)) {
                        element.title = mContext.getString(R.string.catid_name5);
                    }
                    if (element.year > 0) {
                        sb.append(element.title
                                + ViewUtils.getAgeText(y - element.year, element.lineType));
                    } else {
                        sb.append(element.title);
                    }
                } else {
                    sb.append(element.title + " ");
                }
            } else {
                if (element.lineType == 1000) {
                    boolean isFullDay = false;
                    try {
                        // isAllDayTask is read from the event's JSON data; a parse failure is
                        // printed, and the entry is then treated as timed.
                        JSONObject obj = new JSONObject(element.data);
                        if (obj.has("isAllDayTask")) {
                            isFullDay = obj.getBoolean("isAllDayTask");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (isFullDay) {
                        // All-day tasks get a fixed 10:00 prefix with no dash, so a title T gives
                        // "10:00T ".
                        sb.append("10" + ":" + "00" + element.title + " ");
                    } else {
                        // Timed entries are the hour, a colon, the minute (both through
                        // ViewUtils.formatTwoDigits), a dash, the title and a space.
                        sb.append(ViewUtils.formatTwoDigits(element.hour) + ":"
                                + ViewUtils.formatTwoDigits(element.minute) + "-" + element.title + " ");
                    }
                } else if (element.lineType == 8001) {
                    // 8001 entries are cast to EcalendarTableDataRecordBean to read is_allday from
                    // their record. All-day records show only the text, and an empty title falls
                    // back to the note.
                    DataRecordBean dataRecord = ((EcalendarTableDataRecordBean) element).recordBean;
                    if (dataRecord != null && dataRecord.is_allday == 1) {
                        sb.append((TextUtils.isEmpty(element.title) ? element.note : element.title) + " ");
                    } else {
                        sb.append(ViewUtils.formatTwoDigits(element.hour) + ":"
                                + ViewUtils.formatTwoDigits(element.minute) + "-"
                                + (TextUtils.isEmpty(element.title) ? element.note : element.title) + " ");
                    }
                }else if(element.lineType == 8002){//计划记录
                } else {
                    sb.append(element.title + " ");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Fills the weather part of weatherData for the given city. The city fields are written first,
     * so the widget shows the city even when loading fails. loadWeatherInfo is tried first, and
     * loadWeatherByKey only if it throws. If both fail, or the city is incomplete, an empty
     * WeatherInfo is used, and when it holds no forecasts the placeholder branch at the end
     * applies.
     */
    public synchronized void loadWeather(String city, String cityKey) {

        weatherData.cityName = city;
        weatherData.cityKey = cityKey;
        WeatherInfo localWeatherInfo = null;
        if (!weatherData.cityName.equals("") && !weatherData.cityKey.equals("")) {
            try {
                localWeatherInfo = WeatherFetcher.loadWeatherInfo(mContext, city, cityKey);

            } catch (Exception e) {
                e.printStackTrace();
                try {
                    localWeatherInfo = WeatherFetcher.loadWeatherByKey(mContext, cityKey);

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
        if (localWeatherInfo == null) {
            localWeatherInfo = new WeatherInfo();
        }
        if (localWeatherInfo.forecasts.size() > 0) {
            int dayType = localWeatherInfo.getTodayIndex();
            // A today index at or past the end of the forecast list updates nothing, so
            // weatherData keeps the values from the previous load.
            if (dayType < localWeatherInfo.forecasts.size()) {
                DailyWeather dailyWeather = localWeatherInfo.forecasts.get(dayType);
                boolean isDayTime = ViewUtils.isDayTime(dailyWeather);
                if (isDayTime) {
                    weatherData.wind = localWeatherInfo.windDirection + localWeatherInfo.windLevel;// 风向
                } else {
                    weatherData.wind = localWeatherInfo.windDirection + localWeatherInfo.windLevel;// 风向
                }
                weatherData.realTemp = localWeatherInfo.currentTemp;// 实况温度
                weatherData.extraInfo = localWeatherInfo.extraInfo;
                if (localWeatherInfo.environment != null) {
                    weatherData.aqi = localWeatherInfo.environment.aqi;// 空气质量
                } else {
                    weatherData.aqi = "";// 空气质量
                }

                // Both the °C and the ℃ forms are stripped so the numbers can be parsed below and
                // in updateWidgets.
                weatherData.highTemp = dailyWeather.high.replace("°C", "").replace("℃", "");
                weatherData.lowTemp = dailyWeather.low.replace("°C", "").replace("℃", "");

                // weatherData keeps the raw reading; the clamp below writes only to the local
                // WeatherInfo, so updateWidgets repeats the clamp when drawing.
                weatherData.currentTemp = localWeatherInfo.currentTemp;
                try {
                    // 当前温度限制在最低与最高温度之间
                    int mCurrTem = Integer.parseInt(localWeatherInfo.currentTemp);
                    int mBigTem = Integer.parseInt(weatherData.highTemp);
                    if (mCurrTem <= mBigTem) {
                        mBigTem = Integer.parseInt(weatherData.lowTemp);
                        if (mCurrTem >= mBigTem) {
                            mBigTem = mCurrTem;
                        }
                    }
                    localWeatherInfo.currentTemp = "" + mBigTem;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (localWeatherInfo.environment != null) {
                    weatherData.advice = localWeatherInfo.environment.advice;// 穿衣建议
                } else {
                    weatherData.advice = "";// 穿衣建议
                }

                weatherData.uv = localWeatherInfo.getUvInfo()[1];// 紫外线
                weatherData.humidity = localWeatherInfo.humidity;// 湿度

                weatherData.isDayTime = isDayTime;
                int id = 0;
                // A current condition text takes priority, and its weather code serves as both the
                // day and the night code. Without it, isDayTime chooses between the forecast's day
                // and night type and code. In both cases WeatherUtils.getIconIndex turns code,
                // text and time of day into an index into WeatherUtils.weatherIcons.
                if (!TextUtils.isEmpty(localWeatherInfo.currentWeather)) {
                    weatherData.weather = localWeatherInfo.currentWeather;// 天气
                    weatherData.dayWeatherCode = localWeatherInfo.weatherCode;
                    weatherData.nightWeatherCode = localWeatherInfo.weatherCode;
                    id = WeatherUtils.getIconIndex(localWeatherInfo.weatherCode, localWeatherInfo.currentWeather, isDayTime);
                } else {
                    weatherData.dayWeatherCode = dailyWeather.dayCode;
                    weatherData.nightWeatherCode = dailyWeather.nightCode;// 夜间天气
                    if (isDayTime) {
                        weatherData.weather = dailyWeather.dayType;
                    } else {
                        weatherData.weather = dailyWeather.nightType;
                    }
                    id = WeatherUtils.getIconIndex(isDayTime ? weatherData.dayWeatherCode : weatherData.nightWeatherCode, weatherData.weather, isDayTime);
                }
                weatherData.weatherIcon = WeatherUtils.weatherIcons[id];
            }
        } else {
            // With no forecasts at all, only the weather text and icon are replaced; temperatures,
            // wind and AQI keep their earlier values.
            weatherData.weather = "请更新天气";
            weatherData.weatherIcon = R.drawable.weather_no;
        }
    }


    /**
     * Returns at once and runs WeatherUpdateTask with this instance and the four flags on a new
     * thread, so the broadcast handler does not wait for it. Each call starts its own thread.
     */
    public synchronized void refresh(boolean biRefreshLunar, boolean biRefreshWeek, boolean biRefreshWeather, boolean biRefreshWeatherByForce) {
        new Thread(new WeatherUpdateTask(this,biRefreshLunar,biRefreshWeek,biRefreshWeather,biRefreshWeatherByForce)).start();
    }

    /**
     * Draws the skin variant on every instance: the background from iconPath and the time as four
     * digit images, each loaded from a file in the .temp folder under the skin path. For 09:47 the
     * files are h10.png, h09.png, m14.png and m07.png, named from hour / 10, hour % 10, minute /
     * 10 and minute % 10. Nothing is drawn for an empty iconPath. Without a complete city, a
     * prompt that opens ECalendar is drawn instead of the images.
     */
    public synchronized void updateCustomWidget(Context context, String iconPath) {

        if (settingsManager == null) {
            settingsManager = SettingsManager.getInstance(context);
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName mComponentName = new ComponentName(context, myWidget_weather.class);
        if (TextUtils.isEmpty(iconPath)) {
            return;
        }
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widget_weather_custom);
        if (weatherData.cityName.equals("") || weatherData.cityKey.equals("")) {
            view.setViewVisibility(R.id.linearLayout_widget_prompt, View.VISIBLE);
            view.setTextViewText(R.id.textView_prompt, mContext.getText(R.string.widget_noCity));
            Intent cityIntent = new Intent(context, ECalendar.class);
            cityIntent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, getClass().getName());
            cityIntent.putExtra("startActivityWhenFinish", 2);
            cityIntent.setAction("action_weather0_"+System.currentTimeMillis());
            cityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent citypending = PendingIntent.getActivity(context, 0, cityIntent, 0);
            view.setOnClickPendingIntent(R.id.textView_prompt, citypending);
            view.setImageViewResource(R.id.imageView_widget_weather_bg, 8);
            view.setViewVisibility(R.id.imageView1, View.GONE);
            view.setViewVisibility(R.id.imageView2, View.GONE);
            view.setViewVisibility(R.id.imageView3, View.GONE);
            view.setViewVisibility(R.id.imageView4, View.GONE);
        } else {
            // The same layout holds both the prompt and the clock, so the prompt is hidden when a
            // city is set.
            view.setViewVisibility(R.id.linearLayout_widget_prompt, View.GONE);
            Bitmap map = null;

            File bgfile = new File(iconPath);
            // When bgBitmap is set on this instance it is used as is, and the file is not decoded.
            if (bgBitmap == null) {
                map = BitmapFactory
                        .decodeFile(bgfile.getAbsolutePath());
            } else {
                map = bgBitmap;
            }

            view.setViewVisibility(R.id.imageView_widget_weather_bg, View.VISIBLE);

            // When the file cannot be decoded here, the view is given a URI for the host to load.
            // From API 24 this is a content URI built from WidgetSkinProvider.cacheUri plus the
            // path; below that it is a file URI.
            if (map == null) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = Uri
                            .parse(WidgetSkinProvider.cacheUri + iconPath);
                    view.setImageViewUri(R.id.imageView_widget_weather_bg, uri);
                } else {
                    view.setImageViewUri(R.id.imageView_widget_weather_bg,
                            Uri.fromFile(bgfile));
                }
            } else {
                view.setImageViewBitmap(R.id.imageView_widget_weather_bg, map);
            }

            // ".temp/" is appended directly to the saved skin path, so that path needs to end with
            // a separator.
            String tempDir = AppSettings.getInstance(mContext).getSkinPath() + ".temp/";

            String path = tempDir + "h1" + weatherData.hour / 10 + ".png";

            bgfile = new File(path);

            map = BitmapFactory.decodeFile(bgfile.getAbsolutePath());

            view.setViewVisibility(R.id.imageView1, View.VISIBLE);

            if (map == null) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = Uri.parse(WidgetSkinProvider.cacheUri
                            + path);
                    view.setImageViewUri(R.id.imageView1, uri);
                } else {
                    view.setImageViewUri(R.id.imageView1, Uri.fromFile(bgfile));
                }
            } else {
                view.setImageViewBitmap(R.id.imageView1, map);
            }

            path = tempDir + "h0" + weatherData.hour % 10 + ".png";

            bgfile = new File(path);

            map = BitmapFactory.decodeFile(bgfile.getAbsolutePath());

            view.setViewVisibility(R.id.imageView2, View.VISIBLE);

            if (map == null) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = Uri.parse(WidgetSkinProvider.cacheUri
                            + path);
                    view.setImageViewUri(R.id.imageView2, uri);
                } else {
                    view.setImageViewUri(R.id.imageView2, Uri.fromFile(bgfile));
                }

            } else {
                view.setImageViewBitmap(R.id.imageView2, map);
            }

            path = tempDir + "m1" + weatherData.minute / 10 + ".png";

            bgfile = new File(path);

            map = BitmapFactory.decodeFile(bgfile.getAbsolutePath());

            view.setViewVisibility(R.id.imageView3, View.VISIBLE);

            if (map == null) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = Uri.parse(WidgetSkinProvider.cacheUri
                            + path);
                    view.setImageViewUri(R.id.imageView3, uri);
                } else {
                    view.setImageViewUri(R.id.imageView3, Uri.fromFile(bgfile));
                }

            } else {
                view.setImageViewBitmap(R.id.imageView3, map);
            }

            path = tempDir + "m0" + weatherData.minute % 10 + ".png";

            bgfile = new File(path);

            map = BitmapFactory.decodeFile(bgfile.getAbsolutePath());

            view.setViewVisibility(R.id.imageView4, View.VISIBLE);

            if (map == null) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Uri uri = Uri.parse(WidgetSkinProvider.cacheUri
                            + path);
                    view.setImageViewUri(R.id.imageView4, uri);
                } else {
                    view.setImageViewUri(R.id.imageView4, Uri.fromFile(bgfile));
                }

            } else {
                view.setImageViewBitmap(R.id.imageView4, map);
            }

        }

        // Four tap targets. textView1 and textView3 open ECalendar plainly, and textView2 passes
        // startActivityWhenFinish 2. textView4 opens the add screen with selectType 1: directly
        // with storage permission, or through ECalendar without it.
        Intent clockIntent = new Intent(context, ECalendar.class);
        clockIntent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, getClass().getName());
        clockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        clockIntent.setAction("action_weather1_"+System.currentTimeMillis());
        PendingIntent clockPending = PendingIntent.getActivity(context, 0,clockIntent, 0);
        view.setOnClickPendingIntent(R.id.textView1, clockPending);

        Intent clock2Intent = new Intent(context, ECalendar.class);
        clock2Intent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, getClass().getName());
        clock2Intent.putExtra("startActivityWhenFinish", 2);
        clock2Intent.setAction("action_weather2_"+System.currentTimeMillis());
        clock2Intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent clock2Pend = PendingIntent.getActivity(context, 0,clock2Intent, 0);
        view.setOnClickPendingIntent(R.id.textView2, clock2Pend);

        Intent todoIntent = new Intent(context, ECalendar.class);
        todoIntent.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, getClass().getName());
        todoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        todoIntent.setAction("action_weather3_"+System.currentTimeMillis());
        PendingIntent todoPendingIntent = PendingIntent.getActivity(context, 0,todoIntent, 0);
        view.setOnClickPendingIntent(R.id.textView3, todoPendingIntent);

        Intent todoIntent4 = null;
        if (PermissionUtils.hasStoragePermission(context)) {
            todoIntent4 = new Intent(context, UGCDataAddActivity.class);
        }
        else {
            todoIntent4 = new Intent(context,ECalendar.class);
            todoIntent4.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 7);
            todoIntent4.putExtra(LaunchLoadingView.PAGE_GO_TO_EXTRA, UGCDataAddActivity.class);
        }
        todoIntent4.putExtra("selectType", 1);
        todoIntent4.setAction("action_weather_"+System.currentTimeMillis());
        todoIntent4.putExtra("widget_value", "schedule_widget_4");
        PendingIntent todoPend4 = PendingIntent.getActivity(context, 0,
                todoIntent4, 0);
        view.setOnClickPendingIntent(R.id.textView4, todoPend4);
        // As in showSdCardPrompt, every instance receives the same views.
        try {
            manager.updateAppWidget(mComponentName, view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设置功能按钮图标并隐藏红点，始终返回 null
    private Intent setFunButton(RemoteViews view, int button, int redPoint, int buttonIndex){
        // If setting the icon throws, the inner catch makes the same two calls once more, and a
        // second failure ends in the outer catch.
        try{
            try {
                view.setImageViewResource(button, funIcons[buttonIndex -1]);
                view.setViewVisibility(redPoint, View.INVISIBLE);
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                view.setImageViewResource(button, funIcons[buttonIndex -1]);
                view.setViewVisibility(redPoint, View.INVISIBLE);
                return null;
            }
        }catch (Throwable throwable){
            return null;
        }
    }
}
