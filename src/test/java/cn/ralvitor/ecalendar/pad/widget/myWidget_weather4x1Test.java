package cn.ralvitor.ecalendar.pad.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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
public class myWidget_weather4x1Test {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return String.format(Locale.US, "%04d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void updateShowsTheForecastFromTodayOnForTheUsersCity() throws Exception {
        String json = "{\"status\":0,\"cityKey\":\"101020100\",\"cityName\":\"上海\",\"forecasts\":["
                + "{\"date\":\"" + day(-1) + "\",\"yesterday\":true,\"high\":\"30℃\",\"low\":\"25℃\",\"daytype\":\"晴\"},"
                + "{\"date\":\"" + day(0) + "\",\"high\":\"20℃\",\"low\":\"10℃\",\"daytype\":\"晴\"},"
                + "{\"date\":\"" + day(1) + "\",\"high\":\"22℃\",\"low\":\"12℃\",\"daytype\":\"小雨\"}]}";
        server = new LocalServer().on("/", null, request -> json);
        AppConfig.weatherUrl = server.url("/weather");
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).setCityInfo("上海", "101020100", "");
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(myWidget_weather4x1.class, R.layout.widget_weather4x1);

        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        ShadowLooper.idleMainLooper();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(10000);
        }
        ShadowLooper.idleMainLooper();

        View view = shadowOf(manager).getViewFor(id);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_weather4x1_content).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tv_weather4x1_add).getVisibility());
        assertEquals("上海", text(view, R.id.tv_weather4x1_one_time));
        assertEquals("yesterday is skipped", "10/20", text(view, R.id.tv_weather4x1_one_temp));
        assertEquals("12/22", text(view, R.id.tv_weather4x1_two_temp));
        assertEquals("no third day", "", text(view, R.id.tv_weather4x1_three_temp));
    }
}
