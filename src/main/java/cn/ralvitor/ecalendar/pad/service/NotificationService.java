/*
 * Runs as a short-lived foreground service that posts an ongoing weather notification built from
 * one RemoteViews layout. onStart stores the lunar-date and reminder extras from the starting
 * intent. If the weather-notice setting is off, it cancels the notification; otherwise it calls
 * updateWeather. updateWeather either posts message 1 straight to the handler when no city or
 * district is saved, or hands a WeatherFetchTask to a background executor. When the handler gets
 * message 1 carrying a WeatherData, buildWeatherNotification fills the layout, using fillForecast
 * for the following days, and shows it under id -90000; the service then stops. The city, district
 * and extras live in fields, so the later handler path reads the values the last start stored.
 */
package cn.ralvitor.ecalendar.pad.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.RemoteViews;

import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.LaunchLoadingView;
import cn.ralvitor.ecalendar.pad.bean.DailyWeather;
import cn.ralvitor.ecalendar.pad.bean.WeatherInfo;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.WeatherUtils;
import cn.ralvitor.ecalendar.pad.common.device.DeviceUtils;
import cn.ralvitor.ecalendar.pad.common.util2.StringUtils;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;
import cn.ralvitor.ecalendar.pad.push.NotificationHelper;
import cn.ralvitor.padcalendar.R;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 常驻通知栏天气通知栏
 */
public class NotificationService extends Service {

    /**
     * Extra key put on the notification's tap intent, always with the value false.
     */
    public static String  weatherNoticeKey = "isWeatherNotice";

    /**
     * Filled by updateWeather from AppSettings; buildWeatherNotification reads them again to
     * choose between the weather layout and the no-city layout.
     */
    String                city             = "";
    String                district         = "";

    /**
     * Overwritten on each onStart from the intent extras and may become null when an extra is
     * absent; the notification code tests them with TextUtils.isEmpty, which treats null as empty.
     */
    private String lunarMonth = "";
    private String lunarDay   = "";
    private String reminderText = "";

    /**
     * These four arrays are parallel: index i holds the views for the i-th day after today in
     * fillForecast, so each must keep exactly the four entries its loop reads.
     */
    private int[] weatherExtraLayoutIds = { R.id.weather_extra_ly0, R.id.weather_extra_ly1, R.id.weather_extra_ly2,
                    R.id.weather_extra_ly3 };
    private int[] dateTextIds = { R.id.date_tv0, R.id.date_tv1, R.id.date_tv2, R.id.date_tv3 };
    private int[] weatherIconIds = { R.id.weather_iv0, R.id.weather_iv1, R.id.weather_iv2, R.id.weather_iv3 };
    private int[] temperIconIds = { R.id.temper_iv0, R.id.temper_iv1, R.id.temper_iv2, R.id.temper_iv3 };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Message 1 shows the weather WeatherFetchTask loaded (none when no city is set) and stops the
     * service; message 0 is ignored. Bound to the looper of the thread that constructs the service.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    if (msg.obj != null) {
                        buildWeatherNotification((WeatherData) msg.obj);
                    }
                    stopSelf();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }

    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Enters the foreground before anything else, so even a start with a null intent has posted
     * the placeholder before stopSelf.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        startForegroundCompat();
        if (intent == null) {
            stopSelf();
            return;
        }
        lunarMonth = intent.getStringExtra("nongliM");
        lunarDay = intent.getStringExtra("nongliD");
        reminderText = intent.getStringExtra("tixing");
        boolean isQianzhi = intent.getBooleanExtra("isQianzhi", false);

        // An exception thrown by updateWeather is caught and printed here, so this step never
        // makes onStart throw.
        boolean isWeatherWindowOpen = AppSettings.getInstance(this).isWeatherNoticeOpen();
        if (!isWeatherWindowOpen) {
            dismiss();
        } else {
            try {
                updateWeather(isQianzhi, isWeatherWindowOpen);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tap action for the reminder line: opens ECalendar with both tab extras set to 1. The action
     * carries the current time so each intent differs by action; with request code 0 and no flags,
     * this keeps getActivity from handing back an earlier matching PendingIntent with its old
     * extras.
     */
    private PendingIntent buildJumpIntent() {
        Intent tabIntent = new Intent(this, ECalendar.class);
        tabIntent.putExtra("currentTabPosition", 1);
        tabIntent.putExtra("jumpToTab", 1);
        tabIntent.setAction("notification" + System.currentTimeMillis());
        tabIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(this, 0, tabIntent, 0);
    }

    /**
     * Posts a bare placeholder on the weather channel so startForeground can be called, using id
     * 257 on Android O and later and 0 below. Any Throwable is printed and swallowed, so a failure
     * here does not stop onStart.
     */
    private void startForegroundCompat() {
        try {
            int notificationId = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationId = 257;
            }
            Notification notification = NotificationHelper.createBuilder(this, "channel_notice_bar_weather")
                            .setSmallIcon(R.drawable.weather_no).build();
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notification.flags |= Notification.FLAG_ONGOING_EVENT;//使该notification不能被用户手动取消
            startForeground(notificationId, notification);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on the service instance. It only decides whether a fetch is needed and passes
     * both flags to WeatherFetchTask unchanged. With an empty city or district, message 1 carries
     * no obj, so the handler skips building the notification and just stops the service.
     */
    private synchronized void updateWeather(final boolean isQianzhi, final boolean isWeatherShow) {
        city = AppSettings.getInstance(this).getCityName();
        district = AppSettings.getInstance(this).getDistrictName();

        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
            // 城市区域为空天气不显示
            handler.sendEmptyMessage(1);
        } else {
            ApplicationManager.getInstance().executeBackground(new WeatherFetchTask(this, isQianzhi, isWeatherShow));
        }
    }

    /**
     * Holder passed to the handler as msg.obj. Its icons default to weather_no and its strings to
     * empty. weatherBean starts null, and buildWeatherNotification and fillForecast dereference
     * it, so it must be set before the object reaches message 1.
     */
    class WeatherData{
        int smallIconRes = R.drawable.weather_no;
        int weatherIconRes = R.drawable.weather_no;
        String lowTemp = "";
        String highTemp = "";
        String weatherText = "";
        String currentTemp = "";
        WeatherInfo weatherBean = null;
        String airQuality = "";

    }

    /**
     * 构建并显示天气通知
     *
     * @param weatherData
     */
    final void buildWeatherNotification(WeatherData weatherData) {
        // The setting is read again at build time because the fetch finishes asynchronously; if
        // the user turned it off in between, the service stops without posting.
        boolean isWeatherOpen = AppSettings.getInstance(this).isWeatherNoticeOpen();
        if (!isWeatherOpen) {
            //天气未开启
            stopSelf();
            return;
        }

        // The same RemoteViews serves as the plain, custom and big custom view, so every change
        // below shows in both the collapsed and expanded forms.
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification);
        boolean isWeatherExtraOpen = AppSettings.getInstance(this).isWeatherExtraOpen();
        NotificationCompat.Builder builder =
                        NotificationHelper.createBuilder(this, "channel_notice_bar_weather")
                                        .setSmallIcon(weatherData.smallIconRes)
                                        .setContentTitle("中华万年历").setContentText("中华万年历天气通知栏");
        builder.setOngoing(true);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        builder.setGroup("cn.ralvitor.ecalendar Weather notification");
        builder.setContent(remoteViews);
        builder.setPriority(Notification.PRIORITY_LOW);
        // When StringUtils.contains finds "huawei" in the device brand, the custom view is wrapped
        // in the decorated system style.
        if (StringUtils.contains(DeviceUtils.getBrand(ApplicationManager.appContext), "huawei")) {
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        }
        builder.setCustomContentView(remoteViews);
        builder.setCustomBigContentView(remoteViews);
        builder.setColor(Color.WHITE);
        //填充天气预报内容
        fillForecast(remoteViews,weatherData);
        //设置点击启动
        Intent amount = new Intent(this, ECalendar.class);
        // A tap opens ECalendar with START_ACTIVITY_WHEN_FINISH_EXTRA 1, this class name and
        // weatherNoticeKey false. The action is fixed, so FLAG_UPDATE_CURRENT rewrites the extras
        // of the earlier matching PendingIntent instead of creating a new one.
        amount.putExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 1);
        amount.putExtra(ECalendar.FROM_CLASS_NAME_EXTRA, NotificationService.class.getName());
        amount.putExtra(weatherNoticeKey, false);
        amount.setAction("notification_weather");
        amount.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, amount, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pIntent);

        // The forecast strip's visibility follows only the extra setting, independent of how many
        // rows fillForecast filled.
        remoteViews.setViewVisibility(R.id.layout_weather_extra,
                        isWeatherExtraOpen ? View.VISIBLE : View.GONE);
        // With both names present, linearLayout2 holds the weather content; otherwise
        // linearLayout6 takes its place and none of the fields below are set.
        if(!TextUtils.isEmpty(city) && !TextUtils.isEmpty(district)){
            remoteViews.setViewVisibility(R.id.linearLayout2,View.VISIBLE);
            remoteViews.setViewVisibility(R.id.linearLayout6,View.GONE);
            remoteViews.setImageViewResource(R.id.imageView1, weatherData.weatherIconRes);
            int color = ViewUtils.getNotificationTextColor();
            // A color of -100 skips every setTextColor call, leaving the layout's own text colors.
            if(color != -100){
                remoteViews.setTextColor(R.id.temper_tv, color);
                remoteViews.setTextColor(R.id.nongli_tv, color);
                remoteViews.setTextColor(R.id.city_tv, color);
                remoteViews.setTextColor(R.id.weather_tv, color);
                remoteViews.setTextColor(R.id.temper_day_tv, color);
                remoteViews.setTextColor(R.id.other_content_tv, color);
                remoteViews.setTextColor(R.id.textView6, color);
            }

            // Low/high text appears only when highTemp is non-empty. For example, lowTemp "3" and
            // highTemp "12" give "3/12°", while an empty highTemp gives "" even if lowTemp is set.
            remoteViews.setTextViewText(R.id.temper_day_tv, TextUtils.isEmpty(weatherData.highTemp) ? "" : weatherData.lowTemp +"/"+weatherData.highTemp + "°");
            remoteViews.setTextViewText(R.id.city_tv, city);
            remoteViews.setTextViewText(R.id.weather_tv, weatherData.weatherText);
            // No empty check is made here, so an empty currentTemp still shows a lone "°".
            remoteViews.setTextViewText(R.id.temper_tv,weatherData.currentTemp+"°");
            // INVISIBLE rather than GONE keeps the lunar line's space in the layout; its text is
            // still set on the next statement.
            if(!TextUtils.isEmpty(lunarMonth) && !TextUtils.isEmpty(lunarDay)){
                remoteViews.setViewVisibility(R.id.nongli_tv, View.VISIBLE);
            }else{
                remoteViews.setViewVisibility(R.id.nongli_tv, View.INVISIBLE);
            }
            remoteViews.setTextViewText(R.id.nongli_tv,lunarMonth+lunarDay);
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            wManager.getDefaultDisplay().getMetrics(dm);
            // Screens 480 px wide or narrower get 14-unit lunar text. setTextViewTextSize exists
            // from API 16; older versions call setTextSize through setFloat, which uses the view's
            // default unit of sp.
            if ((dm.widthPixels <= 480)) {
                if (Build.VERSION.SDK_INT >= 16) {
                    remoteViews.setTextViewTextSize(R.id.nongli_tv, TypedValue.COMPLEX_UNIT_DIP, 14);
                } else {
                    remoteViews.setFloat(R.id.nongli_tv, "setTextSize", 14);
                }
            }
            // 提醒
            if (TextUtils.isEmpty(reminderText)) {
                remoteViews.setViewVisibility(R.id.other_content_tv, View.GONE);
            } else {
                // The reminder is trimmed, and tapping it fires buildJumpIntent instead of the
                // notification's own content intent.
                remoteViews.setViewVisibility(R.id.other_content_tv, View.VISIBLE);
                remoteViews.setTextViewText(R.id.other_content_tv, reminderText.trim());
                remoteViews.setOnClickPendingIntent(R.id.other_content_tv, buildJumpIntent());
            }
            // 空气质量
            if (TextUtils.isEmpty(weatherData.airQuality)) {
                remoteViews.setViewVisibility(R.id.ll_air, View.GONE);
            } else {
                // Counts the digits in airQuality and drops that many leading characters. For
                // example, "85Good" has 2 digits, so the label becomes "Good". Digits anywhere in
                // the string are counted, not only leading ones.
                String regEx = "[^0-9]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(weatherData.airQuality);
                int separateIndex = m.replaceAll("").trim().length();
                String airQualityStr = weatherData.airQuality.substring(separateIndex);
                remoteViews.setTextViewText(R.id.airStr_tv, airQualityStr);
                remoteViews.setViewVisibility(R.id.ll_air, View.VISIBLE);
            }

            //空气指数
            if (weatherData.weatherBean.environment != null) {
                remoteViews.setImageViewResource(R.id.air_color,
                        WeatherUtils.getAqiLevelBg(weatherData.weatherBean.environment.aqi));
                remoteViews.setTextViewText(R.id.airNum_tv, weatherData.weatherBean.environment.aqi);

            }else{
                if(color != -100){
                    remoteViews.setTextColor(R.id.airNum_tv, color);
                }
            }
        } else {
            remoteViews.setViewVisibility(R.id.linearLayout2,View.GONE);
            remoteViews.setViewVisibility(R.id.linearLayout6,View.VISIBLE);
        }
        // Id -90000 is the same one dismiss cancels, so each run replaces the previous weather
        // notification.
        NotificationHelper.showNotification(this, -90000, builder.build());
    }

    /**
     * 填充天气预报内容
     * @param remoteViews
     * @param weatherData
     */
    private void fillForecast(RemoteViews remoteViews, WeatherData weatherData) {
        //周数据
        String[] weekDayNmaes  = getResources().getStringArray(R.array.zhouX);
        // Reads today's position in forecasts and fills four slots with the days after it. For
        // example, todayIndex 2 with 5 forecasts fills slot 0 from index 3 and slot 1 from index
        // 4, and hides slots 2 and 3.
        int color = ViewUtils.getNotificationTextColor();
        //获取当前索引
        int todayIndex = weatherData.weatherBean.getTodayIndex();
        //填充四天预测
        for (int i = 0 ; i< 4 ; i++){
            int exLayoutId = weatherExtraLayoutIds[i];
            int dayTextId = dateTextIds[i];
            int weatherIconId = weatherIconIds[i];
            int temperIconId = temperIconIds[i];

            int position = todayIndex + (i+1);

            if (position < weatherData.weatherBean.forecasts.size()) {
                DailyWeather dailyWeather = weatherData.weatherBean.forecasts.get(position);
                // The first slot always shows the tomorrow string; later slots show a weekday
                // computed from the forecast date.
                if (i == 0) {
                    remoteViews.setTextViewText(dayTextId, getResources().getString(R.string.tomorrow));
                } else {
                    remoteViews.setTextViewText(dayTextId, weekdayOf(weekDayNmaes, dailyWeather.date ));
                }
                // °C or ℃ is stripped from high before one ° is appended, while low is used as
                // given. For example, low "3" and high "12℃" show "3/12°".
                remoteViews.setTextViewText(temperIconId, dailyWeather.low + "/"  + dailyWeather.high.replace("°C","").replace("℃","") + "°");
                if(color != -100){
                    remoteViews.setTextColor(dayTextId, color);
                    remoteViews.setTextColor(temperIconId, color);
                }
                //设置天气图标
                int level = WeatherUtils.getWeatherIconIndex(dailyWeather.dayCode, dailyWeather.dayType, true);
                remoteViews.setImageViewResource(weatherIconId,WeatherUtils.weatherIcons[level]);
                //设置可见
                remoteViews.setViewVisibility(exLayoutId,View.VISIBLE);
            }else{
                remoteViews.setViewVisibility(exLayoutId,View.GONE);
            }
        }
    }

    /**
     * Reads date as an integer of the form yyyyMMdd: dividing by 10000 gives the year, the next
     * two digits the month and the last two the day. The month is set as month - 1 because
     * Calendar months start at 0.
     */
    private String weekdayOf(String[] weekDayNames, String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            int dateInt = Integer.parseInt(date);
            Calendar calendar = Calendar.getInstance();
            int year = dateInt / 10000;
            dateInt -= year * 10000;
            int month = dateInt / 100;
            dateInt -= month * 100;
            int day = dateInt;
            calendar.set(year, month - 1, day);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the index is 0 to 6
            // starting at Sunday; weekDayNames must have at least seven entries in that order.
            int weekdayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            weekdayIndex = weekdayIndex % 7;
            return weekDayNames[weekdayIndex];
        } catch (NumberFormatException e) {
            return "";
        }
    }


    /**
     * Cancels the weather notification by the id buildWeatherNotification posts under, then stops
     * the service.
     */
    public void dismiss() {
        NotificationHelper.cancelNotification(this, -90000);
        stopSelf();
    }

}
