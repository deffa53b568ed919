/*
 * Exercises the weather pager activity against a local server that answers with a canned weather
 * JSON for one city. openWeatherPage builds that JSON, starts the server, seeds the weather cache
 * and the chosen city, launches the page from the intent WeatherPagerActivity.start records, and
 * waits until the current temperature is drawn. The tests then read the shown values, click the
 * today card's air quality, warning and minute-rain views and check which activity each one
 * starts, and open the share panel.
 */
package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import static cn.ralvitor.ecalendar.pad.Fixtures.text;
import static cn.ralvitor.ecalendar.pad.Fixtures.weatherDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.tools.share.SharePopupDialog;
import cn.ralvitor.ecalendar.pad.module.weather.ui.WeatherRainDetailActivity;
import cn.ralvitor.ecalendar.pad.tools.weather.EnvironmentStatusActivity;
import cn.ralvitor.ecalendar.pad.tools.weather.WeatherAlarmActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class WeatherPagerActivityTest {

    /**
     * Each call to openWeatherPage stores a new server here, which stop shuts down after the test.
     */
    private LocalServer server;

    @After
    public void stop() {
        // Null when a test failed before any server was created.
        if (server != null) server.stop();
    }

    /** The weather page of Guangzhou, its weather answered with extra (JSON members) from the local server. */
    private Activity openWeatherPage(String extra) throws Exception {
        // extra is spliced in just before "forecasts", so every member it carries must end with a
        // comma; an empty string leaves the JSON valid as it is. The one forecast is dated
        // weatherDate(0), so its low and high are the ones the page shows for today.
        String json = "{\"status\":0,\"cityKey\":\"101280101\",\"cityName\":\"广州\",\"currentTemp\":\"27\",\"currentWeather\":\"阵雨\","
                + extra + "\"forecasts\":[{\"date\":\"" + weatherDate(0) + "\",\"high\":\"31\",\"low\":\"24\",\"daytype\":\"阵雨\",\"nighttype\":\"多云\"}]}";
        server = LocalServer.weather(json);
        Application app = RuntimeEnvironment.getApplication();
        // The cache entry and the city setting use the same city key and name as the JSON, so the
        // page asks for and shows the city the server answers for.
        CalendarDatabase.getInstance(app).saveWeatherCache("101280101", "广州", "", 0, 0);
        AppSettings.getInstance(app).setCityInfo("广州", "101280101", "");

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // start only records an intent on the shadow of home; the pager is then built from that
        // recorded intent.
        WeatherPagerActivity.start(home);
        Activity page = Robolectric.buildActivity(WeatherPagerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Polls until the current temperature reads 27° or the 1000 limit of await passes, so the
        // asserts see the server's answer rather than the layout's first text.
        LocalServer.await(() -> "27°".equals(text(page.getWindow().getDecorView(), R.id.tv_now_temp)), 1000);
        return page;
    }

    @Test
    public void theChosenCitysWeatherIsFetchedAndShown() throws Exception {
        View screen = openWeatherPage("").getWindow().getDecorView();

        assertEquals("广州", text(screen, R.id.weather_city_txt));
        assertEquals("27°", text(screen, R.id.tv_now_temp));
        assertEquals("阵雨", text(screen, R.id.tv_now_weather));
        // The range joins the forecast's low and high: low 24 and high 31 give "24~31°".
        assertEquals("24~31°", text(screen, R.id.tv_temp_range));
    }

    @Test
    public void todaysWeatherOpensTheAirQualityTheWarningAndTheMinuteRain() throws Exception {
        // Each member ends with a comma, as openWeatherPage needs.
        Activity page = openWeatherPage("\"aqi\":{\"value\":\"85\"},\"minuteRain\":{\"short_desc\":\"小雨将至\"},"
                + "\"alarmList\":[{\"alarmType\":\"暴雨\",\"alarmDegree\":\"蓝色\",\"alarmText\":\"暴雨蓝色预警\"}],");
        View rain = page.findViewById(R.id.weather_min_rain_txt);
        // The minute-rain text's parent is taken as the today card, so the later lookups stay
        // within that card.
        View today = (View) rain.getParent();
        assertEquals("小雨将至", text(today, R.id.weather_min_rain_txt));

        today.findViewById(R.id.tv_aqi_tag).performClick();
        // getNextStartedActivity takes the recorded intent off the shadow, so each check reads
        // only the activity its own click started.
        Intent air = shadowOf(page).getNextStartedActivity();
        assertEquals(EnvironmentStatusActivity.class.getName(), air.getComponent().getClassName());
        // The air quality page gets the weather as a JSON string in the "data" extra; the server's
        // city name must be in it.
        assertEquals("广州", new JSONObject(air.getStringExtra("data")).getString("cityName"));

        // The warning row is the alarm_layout inside the rolling view; it is the view that gets
        // clicked.
        View warning = today.findViewById(R.id.weather_alarm_rolling_view).findViewById(R.id.alarm_layout);
        assertEquals("暴雨蓝色预警", text(today, R.id.alarm_txt));
        warning.performClick();
        Intent alarm = shadowOf(page).getNextStartedActivity();
        assertEquals(WeatherAlarmActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals("广州", alarm.getStringExtra("city"));

        rain.performClick();
        assertEquals(WeatherRainDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theChosenCitysWeatherCanBeShared() throws Exception {
        Activity page = openWeatherPage("");
        View share = page.findViewById(R.id.weather_share_img);
        assertEquals(View.VISIBLE, share.getVisibility());

        share.performClick();
        // Idling runs the work the click posted, so the dialog exists before it is inspected.
        ShadowLooper.idleMainLooper();
        assertTrue("the share panel opens", ShadowDialog.getLatestDialog() instanceof SharePopupDialog);
    }
}
