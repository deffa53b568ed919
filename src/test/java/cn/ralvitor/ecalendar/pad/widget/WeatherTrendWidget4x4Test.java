package cn.ralvitor.ecalendar.pad.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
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
@Config(shadows = WeatherTrendWidget4x4Test.ProviderWideUpdates.class)
public class WeatherTrendWidget4x4Test {

    /** The widget updates all its instances at once; Robolectric only records updates by id. */
    @Implements(AppWidgetManager.class)
    public static class ProviderWideUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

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
    public void updateShowsTodaysWeatherAndTheDaysAroundIt() throws Exception {
        String json = "{\"status\":0,\"cityKey\":\"101010100\",\"cityName\":\"北京\",\"currentTemp\":\"25\",\"forecasts\":["
                + "{\"date\":\"" + day(-1) + "\",\"yesterday\":true,\"high\":\"30℃\",\"low\":\"25℃\",\"daytype\":\"阴\",\"nighttype\":\"阴\"},"
                + "{\"date\":\"" + day(0) + "\",\"high\":\"20℃\",\"low\":\"10℃\",\"daytype\":\"晴\",\"nighttype\":\"晴\"},"
                + "{\"date\":\"" + day(1) + "\",\"high\":\"22℃\",\"low\":\"12℃\",\"daytype\":\"小雨\",\"nighttype\":\"中雨\"}]}";
        server = new LocalServer().on("/", null, request -> json);
        AppConfig.weatherUrl = server.url("/weather");
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).setCityInfo("北京", "101010100", "");
        AppSettings.getInstance(app).setProvinceInfo("北京", "101010100");
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(WeatherTrendWidget4x4.class, R.layout.widget_weathertrendwidget4x4);

        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName())
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        ShadowLooper.idleMainLooper();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(10000);
        }
        ShadowLooper.idleMainLooper();

        View view = shadowOf(manager).getViewFor(id);
        Calendar now = Calendar.getInstance();
        assertEquals("北京", text(view, R.id.tv_wt_city));
        assertEquals(String.format(Locale.US, "%02d/%02d ", now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))
                + myWidget_weatherTest.lunarToday(), text(view, R.id.tv_wt_month));
        assertEquals("the current 25° is held to the day's high", "20°", text(view, R.id.tv_wt_curr_tmp));
        assertEquals(app.getString(R.string.yesterday), text(view, R.id.week1));
        assertEquals(app.getString(R.string.today), text(view, R.id.week2));
        assertEquals(now.get(Calendar.DAY_OF_MONTH) + app.getString(R.string.str_day), text(view, R.id.day2));
        assertEquals("小雨", text(view, R.id.dayweather3));
        assertEquals("中雨", text(view, R.id.nightweather3));
    }
}
