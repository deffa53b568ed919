/*
 * Sets up the 4x4 weather trend widget for a saved city, with a local server serving a fixed
 * three-day forecast. It then checks the city, the date line, the current temperature, the day
 * labels, tomorrow's weather and the 40% background. The forecast entries are dated relative to
 * today with weatherDate, so the test holds on any day. The widget pushes updates for its whole
 * provider, so a shadow copies those updates to each widget id, where getViewFor can read them.
 */
package cn.ralvitor.ecalendar.pad.widget;

import static cn.ralvitor.ecalendar.pad.Fixtures.text;
import static cn.ralvitor.ecalendar.pad.Fixtures.weatherDate;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.view.View;
import android.widget.RemoteViews;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;
import java.util.Locale;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.settings.ConfigureWeatherTrendWidget4x4Activity;
import cn.ralvitor.padcalendar.R;

/**
 * Registers the shadow below in place of Robolectric's default AppWidgetManager shadow for this
 * class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherTrendWidget4x4Test.ProviderWideUpdates.class)
public class WeatherTrendWidget4x4Test {

    /** The widget updates all its instances at once; Robolectric only records updates by id. */
    @Implements(AppWidgetManager.class)
    public static class ProviderWideUpdates extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Expands the provider to its ids, including the one made by createWidget, and records
            // the views under each id.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void savingTheSetUpShowsTodaysWeatherAndTheDaysAroundItAtItsTransparency() throws Exception {
        // Yesterday is flagged and hotter; today's high of 20 is below the current 25, which the
        // current-temperature check relies on.
        String json = "{\"status\":0,\"cityKey\":\"101010100\",\"cityName\":\"北京\",\"currentTemp\":\"25\",\"forecasts\":["
                + "{\"date\":\"" + weatherDate(-1) + "\",\"yesterday\":true,\"high\":\"30℃\",\"low\":\"25℃\",\"daytype\":\"阴\",\"nighttype\":\"阴\"},"
                + "{\"date\":\"" + weatherDate(0) + "\",\"high\":\"20℃\",\"low\":\"10℃\",\"daytype\":\"晴\",\"nighttype\":\"晴\"},"
                + "{\"date\":\"" + weatherDate(1) + "\",\"high\":\"22℃\",\"low\":\"12℃\",\"daytype\":\"小雨\",\"nighttype\":\"中雨\"}]}";
        server = LocalServer.weather(json);
        Application app = RuntimeEnvironment.getApplication();
        // The saved city key matches the forecast's cityKey.
        AppSettings.getInstance(app).setCityInfo("北京", "101010100", "");
        AppSettings.getInstance(app).setProvinceInfo("北京", "101010100");
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(WeatherTrendWidget4x4.class, R.layout.widget_weathertrendwidget4x4);

        LocalServer.settle(() -> Fixtures.configureWidget(ConfigureWeatherTrendWidget4x4Activity.class, id, 40));

        View view = shadowOf(manager).getViewFor(id);
        Calendar now = Calendar.getInstance();
        assertEquals("北京", text(view, R.id.tv_wt_city));
        // Month and day are zero-padded, as in "03/07 ", and are followed by today's lunar month
        // and day with no separator.
        assertEquals(String.format(Locale.US, "%02d/%02d ", now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))
                + Fixtures.lunarMonthToday() + Fixtures.lunarDayToday(), text(view, R.id.tv_wt_month));
        assertEquals("the current 25° is held to the day's high", "20°", text(view, R.id.tv_wt_curr_tmp));
        // The first column is yesterday, so today's entry sits in the second column and tomorrow's
        // in the third.
        assertEquals(app.getString(R.string.yesterday), text(view, R.id.week1));
        assertEquals(app.getString(R.string.today), text(view, R.id.week2));
        // Today's column shows the unpadded day of the month with the day suffix string.
        assertEquals(now.get(Calendar.DAY_OF_MONTH) + app.getString(R.string.str_day), text(view, R.id.day2));
        assertEquals("小雨", text(view, R.id.dayweather3));
        assertEquals("中雨", text(view, R.id.nightweather3));
        // The background is checked as a drawable resource id, not as an alpha value.
        assertEquals("black at 40% transparency", R.drawable.widget_b_6, Fixtures.image(view, R.id.widget_wt_bg));
    }
}
