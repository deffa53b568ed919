/*
 * Checks the weather warning screen. A WeatherAlarmBean serialized into the "alarmData" extra,
 * plus a "city" extra, opens WeatherAlarmActivity, whose header sits as the first row of the
 * related-reading list. Before each test, AppConfig.WEATHER_ALARM_MORE is pointed at a local
 * server that records every request on any path and returns one related article. The test reads
 * the header texts, waits for the related request, then checks the listed title with
 * EnvironmentStatusActivityTest.rows.
 */
package cn.ralvitor.ecalendar.pad.tools.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.WeatherAlarmBean;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class WeatherAlarmActivityTest {

    private LocalServer server;
    /**
     * Capacity 4 used with offer, so any requests beyond four are dropped rather than blocking the
     * server thread.
     */
    private final BlockingQueue<String> asked = new ArrayBlockingQueue<>(4);

    @Before
    public void contentServer() throws Exception {
        server = new LocalServer().on("/", null, request -> {
            // Joins path and body with "?" and URL-decodes them, so the check can find plain path
            // and page parameters whether they travel in the URL or in the body.
            asked.offer(URLDecoder.decode(request.uri + "?" + request.body, StandardCharsets.UTF_8));
            return "{\"status\":1000,\"data\":{\"hasMore\":0,\"list\":["
                    + "{\"id\":1,\"type\":101,\"title\":\"Before a rainstorm\"}]}}";
        });
        AppConfig.WEATHER_ALARM_MORE = server.url("/weather/alarm/more");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theWarningShowsItsKindCityPublishTimeAndTextAndAsksForRelatedReading() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeatherAlarmBean alarm = new WeatherAlarmBean();
        alarm.alarmType = "暴雨";
        alarm.alarmDegree = "橙色";
        alarm.time = "2026-07-08 14:05:00";
        // The Java literal holds a backslash followed by r, not a carriage return; the screen is
        // expected to turn it into a newline.
        alarm.desc = "预计未来3小时\\r有强降雨";
        Intent fromToday = new Intent(app, WeatherAlarmActivity.class)
                .putExtra("alarmData", alarm.toJson()).putExtra("city", "杭州");
        ActivityController<WeatherAlarmActivity> start = Robolectric.buildActivity(WeatherAlarmActivity.class, fromToday);
        LocalServer.settle(start::setup);
        WeatherAlarmActivity screen = start.get();

        // Type, degree and the warning suffix string are joined with no separator.
        assertEquals("暴雨橙色" + app.getString(R.string.weather_alarm_yujing), text(screen, R.id.tv_alarm_name));
        assertEquals("杭州", text(screen, R.id.tv_alarm_city));
        // The stored time loses its year and seconds and shows month and day with Chinese unit
        // marks, then hour and minute, followed by the publish string.
        assertEquals("07月08日 14:05" + app.getString(R.string.publish), text(screen, R.id.tv_alarm_time));
        assertEquals("预计未来3小时\n有强降雨", text(screen, R.id.tv_alarm_desc));

        // Waits up to ten seconds because the request comes from another thread.
        String request = asked.poll(10, TimeUnit.SECONDS);
        assertNotNull("related reading is asked for", request);
        assertTrue(request, request.startsWith("/weather/alarm/more") && request.contains("page=1"));
        assertEquals(Arrays.asList("Before a rainstorm"), EnvironmentStatusActivityTest.rows(screen.findViewById(R.id.lv_related)));
    }

    /** A text of the warning header, the related list's first row. */
    private static String text(WeatherAlarmActivity screen, int id) {
        ListView list = screen.findViewById(R.id.lv_related);
        // Builds adapter position 0 afresh with no view to recycle, so the header can be read
        // without a layout pass.
        View header = list.getAdapter().getView(0, null, list);
        TextView view = header.findViewById(id);
        // A hidden header field fails here, before its text is compared.
        assertEquals(View.VISIBLE, view.getVisibility());
        return view.getText().toString();
    }
}
