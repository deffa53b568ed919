package cn.ralvitor.ecalendar.pad.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class myWidget_weatherTest {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    private void weatherServer() throws Exception {
        Calendar c = Calendar.getInstance();
        String today = String.format(Locale.US, "%04d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH));
        String json = "{\"status\":0,\"cityKey\":\"101280101\",\"cityName\":\"广州\",\"currentTemp\":\"25\","
                + "\"currentWeather\":\"晴\",\"windDirection\":\"东风\",\"windLevel\":\"3级\",\"environment\":{\"aqi\":\"40\"},\"forecasts\":[{\"date\":\""
                + today + "\",\"high\":\"20℃\",\"low\":\"10℃\",\"daytype\":\"晴\",\"nighttype\":\"晴\"}]}";
        server = new LocalServer().on("/", null, request -> json);
        AppConfig.weatherUrl = server.url("/weather");
    }

    /** Today's lunar month and day, from the platform's Chinese calendar. */
    static String lunarToday() {
        String[] months = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};
        String[] days = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十", "十一", "十二",
                "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十", "廿一", "廿二", "廿三", "廿四", "廿五", "廿六",
                "廿七", "廿八", "廿九", "三十"};
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar(new java.util.Date());
        return (lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "")
                + months[lunar.get(android.icu.util.ChineseCalendar.MONTH)]
                + days[lunar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH) - 1];
    }

    static void joinNewThreads(Set<Thread> before) throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(10000);
        }
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void updateShowsTheCitysWeatherAndLunarDayAndArmsTheMinuteCheck() throws Exception {
        weatherServer();
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).setProvinceInfo("广州", "101280101");
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(myWidget_weather.class, R.layout.widget_weather);

        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        ShadowLooper.idleMainLooper();
        joinNewThreads(before);

        View view = shadowOf(manager).getViewFor(id);
        assertEquals("广州", ((TextView) view.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("the day's range from the server", "10/20°",
                ((TextView) view.findViewById(R.id.tv_wendu)).getText().toString());
        assertEquals("the current 25° is held to the high", "20° 晴",
                ((TextView) view.findViewById(R.id.tv_tianqi)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.tv_aqi)).getText().toString().endsWith("[40]"));
        assertEquals(lunarToday(), ((TextView) view.findViewById(R.id.tv_nl_date)).getText().toString());

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm check = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if ("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHERWIDGET.CHECK".equals(i.getAction())) check = a;
        }
        assertNotNull("the next whole-minute check is armed", check);
    }
}
