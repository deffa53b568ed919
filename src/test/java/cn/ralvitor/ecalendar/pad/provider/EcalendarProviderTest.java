/*
 * Queries the app's content provider through ContentResolver.getType, which here returns a JSON
 * document chosen by the URI path. Four paths are checked: the lunar date of a day, a day's
 * forecast for the stored province, the device's 24-hour setting and the package of the app chosen
 * for the clock. The weather test answers the weather request from a LocalServer and swaps the
 * stored province, restoring both in a finally block.
 */
package cn.ralvitor.ecalendar.pad.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class EcalendarProviderTest {

    /**
     * Builds the URI under the provider's authority and parses getType's string; an answer that is
     * not JSON makes the JSONObject constructor throw, failing the test.
     */
    private static JSONObject ask(String path) throws Exception {
        return new JSONObject(RuntimeEnvironment.getApplication().getContentResolver()
                .getType(Uri.parse("content://cn.ralvitor.ecalendar.pad.provider" + path)));
    }

    @Test
    public void nongliPathAnswersTheLunarDateAsJson() throws Exception {
        // 10 February 2024 is the first day of the first lunar month, in the jiachen year of the
        // sexagenary cycle.
        JSONObject json = ask("/nongli/20240210");
        assertEquals("2024", json.getString("nong_year"));
        assertEquals("正月", json.getString("nong_month"));
        assertEquals("初一", json.getString("nong_date"));
        assertEquals("甲辰", json.getString("nong_year_gz"));
    }

    @Test
    public void weatherPathAnswersTheDaysForecastOfTheUsersCity() throws Exception {
        // Forecasts for today and tomorrow, dated by weatherDate offsets 0 and 1; the query asks
        // for offset 1, so the expected weather is the second entry's daytype.
        LocalServer server = LocalServer.weather("{\"status\":0,\"cityKey\":\"101020100\",\"cityName\":\"上海\",\"forecasts\":["
                + "{\"date\":\"" + Fixtures.weatherDate(0) + "\",\"high\":\"20℃\",\"low\":\"10℃\",\"daytype\":\"晴\"},"
                + "{\"date\":\"" + Fixtures.weatherDate(1) + "\",\"high\":\"22℃\",\"low\":\"12℃\",\"daytype\":\"小雨\"}]}");
        AppSettings settings = AppSettings.getInstance(RuntimeEnvironment.getApplication());
        // The current province is saved so the finally block can put it back.
        String name = settings.getProvinceName(), code = settings.getProvinceCode();
        settings.setProvinceInfo("上海", "101020100");
        try {
            JSONObject json = ask("/weather/" + Fixtures.weatherDate(1));
            // The result code comes back as a string, so it is read with getString.
            assertEquals("1000", json.getString("resultCode"));
            assertEquals("上海", json.getString("city"));
            assertEquals("小雨", json.getString("weather"));
        } finally {
            settings.setProvinceInfo(name, code);
            server.stop();
        }
    }

    @Test
    public void widgetSettingsReportTheDevices24HourClock() throws Exception {
        // Sets the system 24-hour flag that the provider reports.
        ShadowSettings.set24HourTimeFormat(true);
        assertTrue(ask("/widgetSettings").getBoolean("IsWidgetUse24Hours"));
    }

    @Test
    public void widgetSettingsNameThePackageOfTheAppChosenForTheClock() throws Exception {
        // The name and class are stored too, but only the package is reported and checked.
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).saveChosenApp("Notes", "com.example.notes", "com.example.notes.Main");
        assertEquals("com.example.notes", ask("/widgetSettings").getString("packageName"));
    }
}
