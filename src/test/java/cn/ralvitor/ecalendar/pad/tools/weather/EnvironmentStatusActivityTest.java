package cn.ralvitor.ecalendar.pad.tools.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentStatusActivityTest {

    private LocalServer server;
    private final String listUrl = AppConfig.environmentListUrl;

    @After
    public void stop() {
        AppConfig.environmentListUrl = listUrl;
        if (server != null) server.stop();
    }

    @Test
    public void theCitysAirPageShowsTheCityAndItsAirReadingList() throws Exception {
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        server = new LocalServer().on("/environment", null, request -> {
            asked.add(request.body);
            return "{\"status\":1000,\"data\":{\"hasMore\":0,\"list\":["
                    + "{\"id\":1,\"type\":101,\"title\":\"Masks on smoggy days\"},"
                    + "{\"id\":2,\"type\":100,\"title\":\"Air purifiers\"}]}}";
        });
        AppConfig.environmentListUrl = server.url("/environment");

        String weather = "{\"status\":0,\"cityKey\":\"101230201\",\"cityName\":\"厦门\",\"environment\":{\"aqi\":\"85\"}}";
        Intent fromTodayWeather = new Intent(RuntimeEnvironment.getApplication(), EnvironmentStatusActivity.class)
                .putExtra("data", weather);
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        EnvironmentStatusActivity screen = Robolectric.buildActivity(EnvironmentStatusActivity.class, fromTodayWeather)
                .setup().get();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(10000);
        }
        ShadowLooper.idleMainLooper();

        assertEquals("厦门", ((TextView) screen.findViewById(R.id.tv_city)).getText().toString());
        assertEquals(1, asked.size());
        assertTrue("the city's first page: " + asked, asked.get(0).contains("city_key=101230201") && asked.get(0).contains("page=1"));
        assertEquals(2, screen.items.size());
        assertEquals("Masks on smoggy days", screen.items.get(0).title);
    }
}
