/*
 * Points the app's API base at a LocalServer that returns one push message, runs
 * PushNotifier.refreshPush and waits for its fetch thread, then expects exactly one notification
 * titled with the message. Its tap intent launches ECalendar; the test builds that activity from
 * the same intent, accepts the user protocol dialog if one is shown, and expects ECalendar to
 * start WebViewActivity with the message's page in the webUrl extra.
 */
package cn.ralvitor.ecalendar.pad.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.common.UserProtocolDialogFragment;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class PushNotifierTest {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void apolledPushBecomesANotificationWhoseTapOpensItsPage() throws Exception {
        // Going by the assertions, field A becomes the notification title and C's b the page the
        // tap must open.
        server = new LocalServer().on("/v2/push/messages", null, request -> "{\"status\":\"1000\",\"data\":[{\"A\":\"Full moon tonight\",\"B\":\"Look up at 9 pm\","
                    + "\"C\":{\"a\":1,\"h\":3,\"b\":\"https://news.example/moon.html\",\"g\":0,\"e\":\"ph1\",\"c_m\":\"cm1\"}}]}");
        // The base URL gets no path of its own, so the route above must match the path the
        // notifier appends to it.
        server.point(url -> AppConfig.ecalendarApi = url, AppConfig.ecalendarApi, "");
        Context app = RuntimeEnvironment.getApplication();

        PushNotifier.getInstance(app).refreshPush();
        // Waits for the fetch thread to end, so the notification is posted before the asserts.
        LocalServer.join(t -> t instanceof PushFetchThread);

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("Full moon tonight", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Reads the intent wrapped inside the notification's PendingIntent.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ECalendar.class.getName(), tap.getComponent().getClassName());

        ECalendar launcher = Robolectric.buildActivity(ECalendar.class, tap).setup().get();
        ShadowLooper.idleMainLooper();
        DialogFragment consent = (DialogFragment) launcher.getSupportFragmentManager()
                .findFragmentByTag(UserProtocolDialogFragment.class.getName());
        // The consent dialog may or may not be shown; when it is, clicking OK lets the launch go
        // on to the page.
        if (consent != null) consent.getView().findViewById(R.id.tv_ok).performClick();
        // Runs main-thread work, including tasks posted up to three seconds ahead, so a delayed
        // start of the page has happened.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent page = shadowOf(launcher).getNextStartedActivity();
        assertNotNull("the tap opens the push's page", page);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://news.example/moon.html", page.getStringExtra("webUrl"));
    }
}
