/*
 * Checks, under Robolectric, that setting up a weather widget fills its view from a local weather
 * server and arms a minute check alarm. weatherServer starts a LocalServer that answers with one
 * fixed JSON body for Guangzhou and keeps it in the server field, which the @After method stops.
 * The test stores that city in AppSettings and creates a widget instance. It then runs the
 * configure activity for it inside LocalServer.settle and reads both the widget's view and the
 * scheduled alarms.
 */
package cn.ralvitor.ecalendar.pad.widget;

import static cn.ralvitor.ecalendar.pad.Fixtures.text;
import static cn.ralvitor.ecalendar.pad.Fixtures.weatherDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.settings.ConfigureWeatherActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class myWidget_weatherTest {

    private LocalServer server;

    @After
    public void stop() {
        // The null check covers a test that fails before weatherServer has started a server.
        if (server != null) server.stop();
    }

    private void weatherServer() throws Exception {
        // The single forecast entry is dated with weatherDate(0) so it is the one for the day the
        // test runs; the current temperature of 25 is above its 20℃ high, which the tv_tianqi
        // assertion relies on.
        String json = "{\"status\":0,\"cityKey\":\"101280101\",\"cityName\":\"广州\",\"currentTemp\":\"25\","
                + "\"currentWeather\":\"晴\",\"windDirection\":\"东风\",\"windLevel\":\"3级\",\"environment\":{\"aqi\":\"40\"},\"forecasts\":[{\"date\":\""
                + weatherDate(0) + "\",\"high\":\"20℃\",\"low\":\"10℃\",\"daytype\":\"晴\",\"nighttype\":\"晴\"}]}";
        server = LocalServer.weather(json);
    }

    @Test
    public void savingTheSetUpShowsTheCitysWeatherLunarDayAndTransparencyAndArmsTheMinuteCheck() throws Exception {
        weatherServer();
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).setProvinceInfo("广州", "101280101");
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // The id of this new widget instance is used both by the configure step and by the view
        // lookup below.
        int id = shadowOf(manager).createWidget(myWidget_weather.class, R.layout.widget_weather);

        // The 40 passed with the widget id is the transparency that the background assertion
        // expects to show as widget_b_6.
        LocalServer.settle(() -> Fixtures.configureWidget(ConfigureWeatherActivity.class, id, 40));

        View view = shadowOf(manager).getViewFor(id);
        assertEquals("广州", text(view, R.id.tv_city));
        assertEquals("the day's range from the server", "10/20°", text(view, R.id.tv_wendu));
        assertEquals("the current 25° is held to the high", "20° 晴", text(view, R.id.tv_tianqi));
        assertTrue(text(view, R.id.tv_aqi).endsWith("[40]"));
        // The expected lunar date is computed by Fixtures when the test runs, so the check holds
        // on any day.
        assertEquals(Fixtures.lunarMonthToday() + Fixtures.lunarDayToday(), text(view, R.id.tv_nl_date));
        assertEquals("black at 40% transparency", R.drawable.widget_b_6, Fixtures.image(view, R.id.imageView_widget_weather_bg));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm check = null;
        // Of all scheduled alarms, the one whose PendingIntent carries the weather widget CHECK
        // action is kept; if several match, the last one wins.
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            Intent i = shadowOf(a.operation).getSavedIntent();
            if ("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.WEATHERWIDGET.CHECK".equals(i.getAction())) check = a;
        }
        // Only the alarm's presence is checked, not its trigger time.
        assertNotNull("the next whole-minute check is armed", check);
    }
}
