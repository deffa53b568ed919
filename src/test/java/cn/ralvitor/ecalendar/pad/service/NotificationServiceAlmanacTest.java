/*
 * Tests that starting NotificationServiceAlmanac posts the almanac notification under id -90600,
 * and that its content reflects the saved settings. Before each test a LocalServer is set up to
 * answer every request with a fortune score of 88, and AlmanacDataLoader.fortuneUrl is pointed at
 * it; the server is stopped after each test. Each test starts the service through Robolectric and
 * takes the posted notification from the shadow NotificationManager. It then inflates the
 * notification's RemoteViews with shown and reads the text views.
 */
package cn.ralvitor.ecalendar.pad.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.LaunchLoadingView;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.tools.almanac.AlmanacRecord;
import cn.ralvitor.ecalendar.pad.weather.AlmanacDataLoader;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceAlmanacTest {

    private LocalServer server;

    @Before
    public void fortuneServer() throws Exception {
        // The canned reply carries status 1000 and score.total 88, and the second test expects
        // exactly "88" in tv_score, so these two values must change together.
        server = new LocalServer().on("/", null, request -> "{\"status\":1000,\"score\":{\"total\":88}}");
        // This is set before any service starts, so every fortune fetch in these tests goes to the
        // local server.
        AlmanacDataLoader.fortuneUrl = server.url("/fortune");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * RemoteViews.apply needs a context and a parent view; a bare FrameLayout is enough to inflate
     * the layout so that findViewById can reach its children.
     */
    private static View shown(Application app, Notification n) {
        return n.contentView.apply(app, new FrameLayout(app));
    }

    @Test
    public void theAlmanacBarShowsTodaysLunarDateAndOpensTheCalendar() {
        Application app = RuntimeEnvironment.getApplication();
        // Both tests switch stealth mode on before the service is built, so the service sees it
        // from create onward.
        cn.ralvitor.ecalendar.pad.common.AppSettings.getInstance(app).setStealthMode(true);
        Robolectric.buildService(NotificationServiceAlmanac.class,
                new Intent(app, NotificationServiceAlmanac.class)).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification bar = shadowOf(nm).getNotification(-90600);
        assertNotNull("the almanac bar is posted", bar);
        // The almanac bar must be ongoing, so the FLAG_ONGOING_EVENT bit has to be set in flags.
        assertTrue((bar.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        View first = shown(app, bar);
        // Only a non-empty value is checked, because the lunar date text depends on the day the
        // test runs.
        assertTrue(((TextView) first.findViewById(R.id.tv_nongli)).getText().length() > 0);
        // This test saves no lunar profile, so the no-data block must be visible.
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_no_data).getVisibility());
        // The PendingIntent's saved intent shows where a tap leads: to ECalendar, with
        // START_ACTIVITY_WHEN_FINISH_EXTRA set to 12.
        Intent open = shadowOf(bar.contentIntent).getSavedIntent();
        assertEquals(ECalendar.class.getName(), open.getComponent().getClassName());
        assertEquals(12, open.getIntExtra(LaunchLoadingView.START_ACTIVITY_WHEN_FINISH_EXTRA, 0));

    }

    @Test
    public void aLunarBirthdaySavedOnTheProfilePageFetchesTheFortuneScore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        cn.ralvitor.ecalendar.pad.common.AppSettings.getInstance(app).setStealthMode(true);
        AlmanacRecord profile = new AlmanacRecord();
        profile.realName = "Li";
        profile.sex = 1;
        profile.calendarType = 0;
        // The birthday is stored as 19900115 with calendarType 0. The request check below expects
        // birthDate=19900210 instead, so the service must convert this date before fetching.
        profile.birthday = "19900115";
        // The profile is saved through toStorageString before the service is started, so the
        // service finds it when it builds the bar.
        SettingsManager.getInstance(app).saveLunarProfile(profile.toStorageString());
        LocalServer.settle(() -> Robolectric.buildService(NotificationServiceAlmanac.class,
                new Intent(app, NotificationServiceAlmanac.class)).create().startCommand(0, 1));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        View bar = shown(app, shadowOf(nm).getNotification(-90600));
        // The value "88" comes straight from score.total in the reply set up in fortuneServer.
        assertEquals("88", ((TextView) bar.findViewById(R.id.tv_score)).getText().toString());
        // A fetch left running by an earlier test may reach this server too.
        assertTrue("the solar birth date is asked for",
                server.requests.stream().anyMatch(r -> r.body.contains("birthDate=19900210")));
    }
}
