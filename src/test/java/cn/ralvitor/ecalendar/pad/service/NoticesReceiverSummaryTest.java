package cn.ralvitor.ecalendar.pad.service;

import static cn.ralvitor.ecalendar.pad.Fixtures.text;
import static cn.ralvitor.ecalendar.pad.Fixtures.weatherDate;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class NoticesReceiverSummaryTest {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void theNotificationSummaryNamesTodaysBirthdayWithTheAge() throws Exception {
        LocalDateTime due = LocalDateTime.now().plusMinutes(2);
        Fixtures.storeYearly("Mum", 1003, due.toLocalDate().minusYears(60), bean -> {
            bean.hour = due.getHour();
            bean.minute = due.getMinute();
        });
        server = LocalServer.weather("{\"status\":0,\"cityKey\":\"101190101\",\"cityName\":\"南京\",\"currentTemp\":\"16\","
                + "\"currentWeather\":\"多云\",\"forecasts\":[{\"date\":\"" + weatherDate(0)
                + "\",\"high\":\"20\",\"low\":\"10\",\"daytype\":\"多云\",\"nighttype\":\"晴\"}]}");
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.getInstance(app).setCityInfo("南京", "101190101", "");
        AppSettings.getInstance(app).setWeatherNoticeOpen(true);

        app.sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_CC_ETOUCH_ECALENDAR_viewHideNotification")
                .setPackage(app.getPackageName()));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        LocalServer.await(() -> shadowOf(manager).getNotification(-90000) != null, 1000);

        Notification shown = shadowOf(manager).getNotification(-90000);
        assertNotNull("the notification is posted", shown);
        String summary = text(shown.contentView.apply(app, null), R.id.other_content_tv);
        assertTrue(summary, summary.contains("Mum60岁"));
    }
}
