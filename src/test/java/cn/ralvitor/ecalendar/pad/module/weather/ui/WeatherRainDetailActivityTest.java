/*
 * Fetches the weather for Shanghai through DataPresenter from a LocalServer answering fixed JSON,
 * then opens the rain detail screen. Each fetchAndOpen call restarts the server, stores the city,
 * clears the shared weather data, and waits until ApplicationManager holds weather whose minute
 * rain matches the expected flag. Without minute rain the screen must finish right away. With
 * minute rain, its title and tip texts must come from the minuteRain object.
 */
package cn.ralvitor.ecalendar.pad.module.weather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.WeatherData;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.DataPresenter;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class WeatherRainDetailActivityTest {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /**
     * Fetches the weather of Shanghai as the app does, from a server answering json, and opens the rain detail once the
     * fetched weather is there (with minute rain or not): the fetch first hands on the weather cached by the last fetch.
     */
    private WeatherRainDetailActivity fetchAndOpen(String json, boolean rain) throws Exception {
        // A second call within one test replaces the earlier server, so each fetch sees only its
        // own JSON.
        if (server != null) server.stop();
        server = LocalServer.weather(json);
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).setCityInfo("上海", "101020100", "");
        ApplicationManager.getInstance().setWeatherData(null, false);
        // The instance is not kept; the test relies on constructing it to start the fetch.
        new DataPresenter(app, ApplicationManager.getInstance(), null, 1);
        // The cached weather of the last fetch is handed on first. Waiting only for non-null data
        // could therefore stop on the old value, so the wait also requires the rain flag to match.
        LocalServer.await(() -> fetched(rain));
        assertTrue("the weather is fetched", fetched(rain));
        return Robolectric.buildActivity(WeatherRainDetailActivity.class, new Intent(app, WeatherRainDetailActivity.class))
                .setup().get();
    }

    private static boolean fetched(boolean rain) {
        WeatherData data = ApplicationManager.getInstance().getWeatherData();
        // Example: with rain false and a minuteBean present, the comparison is true == false, so
        // this keeps waiting.
        return data != null && (data.minuteBean != null) == rain;
    }

    @Test
    public void theMinuteRainOfTheFetchedWeatherIsDetailedAndWithoutItTheScreenCloses() throws Exception {
        // The base JSON is left unclosed; each case ends it either with a bare brace or after a
        // minuteRain object.
        String weather = "{\"status\":0,\"cityKey\":\"101020100\",\"cityName\":\"上海\",\"currentTemp\":\"12\"";
        assertTrue("no minute rain, nothing to show", fetchAndOpen(weather + "}", false).isFinishing());

        WeatherRainDetailActivity rain = fetchAndOpen(weather
                + ",\"minuteRain\":{\"desc\":\"20分钟后开始下雨\",\"short_desc\":\"20分钟后有雨\","
                + "\"datas\":[{\"time\":1,\"precipitation\":0.0},{\"time\":2,\"precipitation\":0.4},{\"time\":3,\"precipitation\":0.6}],"
                + "\"tip\":{\"title\":\"带伞出门\",\"content\":\"雨会下一个小时\"}}}", true);
        assertFalse(rain.isFinishing());
        // The title comes from minuteRain.desc, not from short_desc.
        assertEquals("20分钟后开始下雨", ((TextView) rain.findViewById(R.id.rain_title_txt)).getText().toString());
        assertEquals("带伞出门", ((TextView) rain.findViewById(R.id.rain_content_title_txt)).getText().toString());
        assertEquals("雨会下一个小时", ((TextView) rain.findViewById(R.id.rain_content_detail_txt)).getText().toString());
    }
}
