package cn.ralvitor.ecalendar.pad.service;

import static cn.ralvitor.ecalendar.pad.Fixtures.text;
import static cn.ralvitor.ecalendar.pad.Fixtures.weatherDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class WeatherNotifierTest {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void theOngoingNotificationShowsTheCitysWeather() throws Exception {
        String json = "{\"status\":0,\"cityKey\":\"101190101\",\"cityName\":\"南京\",\"currentTemp\":\"16\",\"currentWeather\":\"多云\","
                + "\"forecasts\":[{\"date\":\"" + weatherDate(0) + "\",\"high\":\"20\",\"low\":\"10\",\"daytype\":\"多云\",\"nighttype\":\"晴\"},"
                + "{\"date\":\"" + weatherDate(1) + "\",\"high\":\"22\",\"low\":\"12\",\"daytype\":\"晴\",\"nighttype\":\"晴\"}]}";
        server = LocalServer.weather(json);
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).setCityInfo("南京", "101190101", "");
        AppSettings.getInstance(app).setWeatherNoticeOpen(true);

        app.sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideNotification")
                .setPackage(app.getPackageName()));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        LocalServer.await(() -> !(shadowOf(manager).getNotification(-90000) == null), 1000);

        Notification shown = shadowOf(manager).getNotification(-90000);
        assertNotNull("the weather notification is posted", shown);
        View view = shown.contentView.apply(app, null);
        assertEquals("南京", text(view, R.id.city_tv));
        assertEquals("20/10°", text(view, R.id.temper_day_tv));
        assertEquals("16°", text(view, R.id.temper_tv));
        assertEquals("tomorrow's forecast", "22/12°", text(shown.bigContentView.apply(app, null), R.id.temper_iv0));
    }
}
