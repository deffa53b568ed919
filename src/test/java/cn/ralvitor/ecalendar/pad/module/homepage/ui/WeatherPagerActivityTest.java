package cn.ralvitor.ecalendar.pad.module.homepage.ui;

import static cn.ralvitor.ecalendar.pad.Fixtures.text;
import static cn.ralvitor.ecalendar.pad.Fixtures.weatherDate;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class WeatherPagerActivityTest {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void theChosenCitysWeatherIsFetchedAndShown() throws Exception {
        String json = "{\"status\":0,\"cityKey\":\"101280101\",\"cityName\":\"广州\",\"currentTemp\":\"27\",\"currentWeather\":\"阵雨\","
                + "\"forecasts\":[{\"date\":\"" + weatherDate(0) + "\",\"high\":\"31\",\"low\":\"24\",\"daytype\":\"阵雨\",\"nighttype\":\"多云\"}]}";
        server = LocalServer.weather(json);
        Application app = RuntimeEnvironment.getApplication();
        CalendarDatabase.getInstance(app).saveWeatherCache("101280101", "广州", "", 0, 0);
        AppSettings.getInstance(app).setCityInfo("广州", "101280101", "");

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherPagerActivity.start(home);
        View screen = Robolectric.buildActivity(WeatherPagerActivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        LocalServer.await(() -> "27°".equals(text(screen, R.id.tv_now_temp)), 1000);

        assertEquals("广州", text(screen, R.id.weather_city_txt));
        assertEquals("27°", text(screen, R.id.tv_now_temp));
        assertEquals("阵雨", text(screen, R.id.tv_now_weather));
        assertEquals("24~31°", text(screen, R.id.tv_temp_range));
    }
}
