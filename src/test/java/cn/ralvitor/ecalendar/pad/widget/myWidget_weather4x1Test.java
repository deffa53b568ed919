/*
 * Sets up the 4x1 weather widget for a saved city, with a local forecast covering yesterday, today
 * and tomorrow. It then checks that the content shows instead of the add prompt and that the
 * forecast slots start from today. Temperatures appear as low/high, and a slot with no forecast
 * day stays empty.
 */
package cn.ralvitor.ecalendar.pad.widget;

import static cn.ralvitor.ecalendar.pad.Fixtures.text;
import static cn.ralvitor.ecalendar.pad.Fixtures.weatherDate;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.settings.ConfigureWeatherActivity4x1;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class myWidget_weather4x1Test {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void savingTheSetUpShowsTheForecastFromTodayOnForTheUsersCityAtItsTransparency() throws Exception {
        // Dates are relative to today, so the yesterday entry must be skipped and today's entry
        // must land in the first slot.
        String json = "{\"status\":0,\"cityKey\":\"101020100\",\"cityName\":\"上海\",\"forecasts\":["
                + "{\"date\":\"" + weatherDate(-1) + "\",\"yesterday\":true,\"high\":\"30℃\",\"low\":\"25℃\",\"daytype\":\"晴\"},"
                + "{\"date\":\"" + weatherDate(0) + "\",\"high\":\"20℃\",\"low\":\"10℃\",\"daytype\":\"晴\"},"
                + "{\"date\":\"" + weatherDate(1) + "\",\"high\":\"22℃\",\"low\":\"12℃\",\"daytype\":\"小雨\"}]}";
        server = LocalServer.weather(json);
        Application app = RuntimeEnvironment.getApplication();
        // The saved city key matches the forecast's cityKey.
        AppSettings.getInstance(app).setCityInfo("上海", "101020100", "");
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(myWidget_weather4x1.class, R.layout.widget_weather4x1);

        LocalServer.settle(() -> Fixtures.configureWidget(ConfigureWeatherActivity4x1.class, id, 40));

        View view = shadowOf(manager).getViewFor(id);
        // Visible content and a hidden add prompt show the widget found weather for the saved
        // city.
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_weather4x1_content).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.tv_weather4x1_add).getVisibility());
        assertEquals("上海", text(view, R.id.tv_weather4x1_one_time));
        // Low comes before high: today's 10℃ and 20℃ give "10/20", with the unit dropped.
        assertEquals("yesterday is skipped", "10/20", text(view, R.id.tv_weather4x1_one_temp));
        assertEquals("12/22", text(view, R.id.tv_weather4x1_two_temp));
        // Only two days remain after yesterday is skipped, so the third slot is empty.
        assertEquals("no third day", "", text(view, R.id.tv_weather4x1_three_temp));
        assertEquals("black at 40% transparency", R.drawable.widget_b_6, Fixtures.image(view, R.id.img_widgetweather4x1));
    }
}
