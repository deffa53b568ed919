/*
 * Opens the cover story screen from the settings screen and checks the first story served by a
 * local server. The server replies with one story whose display_time is 8 March 2026, and the
 * screen must show "Vol.12 Spring tide" with the date "2026.03". Covers load on a
 * LoadCoversThread, so the test waits for that thread between two looper runs.
 */
package cn.ralvitor.ecalendar.pad.settings.cover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.module.system.ui.SettingActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class CoverStoryActivityTest {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Before
    public void boundButtonsTakeClicks() throws Exception {
        Fixtures.enableClicks();
    }

    @Test
    public void theCoverStoriesFromTheServerAreShownWithTheirMonth() throws Exception {
        Calendar march = Calendar.getInstance();
        // clear() zeroes every field first, so the instant is midnight local time on 8 March 2026
        // and not the current time of day.
        march.clear();
        march.set(2026, Calendar.MARCH, 8);
        // One story with an empty cover, time_txt "Vol.12", title "Spring tide" and display_time
        // in milliseconds.
        server = new LocalServer().on("/coverStory", null, request -> "{\"status\":1000,\"total\":1,\"page\":1,\"data\":[{\"id\":5,\"cover\":\"\",\"title\":\"Spring tide\","
                    + "\"time_txt\":\"Vol.12\",\"display_time\":" + march.getTimeInMillis() + "}]}");
        server.point(url -> AppConfig.coverStoryUrl = url, AppConfig.coverStoryUrl, "/coverStory");

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The cover story entry on the settings screen must start CoverStoryActivity.
        settings.findViewById(R.id.tv_cover_story).performClick();
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertEquals(CoverStoryActivity.class.getName(), open.getComponent().getClassName());

        CoverStoryActivity screen = Robolectric.buildActivity(CoverStoryActivity.class, open).setup().get();
        // The first idle lets the screen start loading; then each LoadCoversThread gets up to 20
        // seconds to finish.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof LoadCoversThread) t.join(20000);
        }
        // A second idle delivers anything the loading thread posted back to the main thread.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The title shows time_txt, a space, then title.
        assertEquals("Vol.12 Spring tide", ((TextView) screen.findViewById(R.id.text_title)).getText().toString());
        // The date is display_time formatted as year, dot and two-digit month: March 2026 gives
        // "2026.03".
        assertEquals("2026.03", ((TextView) screen.findViewById(R.id.text_date)).getText().toString());
    }
}
