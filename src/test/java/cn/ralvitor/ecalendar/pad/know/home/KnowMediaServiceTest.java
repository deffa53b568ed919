/*
 * Drives the media service's next action with the course screen closed and with it open, and
 * checks that the player moves on to the second section's audio. The helper serves details for any
 * section id, registers a fake media entry for each audio URL, creates the course screen at
 * section 7, and builds the service from the intent the screen started. Both tests send the next
 * broadcast and poll the service's static player until it reports the URL for section 8. The
 * service is destroyed, and the server stopped, after each test.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

/** The notification's next button loads the next section and plays it, with the course screen closed or open. */
@RunWith(RobolectricTestRunner.class)
public class KnowMediaServiceTest {

    private LocalServer server;
    /**
     * Kept so the teardown can destroy the service that each test starts.
     */
    private ServiceController<KnowMediaService> service;

    @Before
    public void freshRequestQueue() throws Exception {
        LocalServer.freshRequestQueue();
    }

    @After
    public void stop() {
        // The service is destroyed before the server it loads details from is stopped.
        if (service != null) service.destroy();
        if (server != null) server.stop();
    }

    /** Opens the course of sections 7 and 8 at 7 (created only) with the media service it starts. */
    private ActivityController<KnowClassDetailActivity> openCourse() throws Exception {
        // The id is the last path segment, so a request for section 8 gets the title "Tea 8" and
        // an audio URL ending in 8.mp3; buy_status 1 marks the course as bought.
        server = new LocalServer().on("/know/arts/details/", "application/json", request -> {
            String path = request.uri.getPath();
            String id = path.substring(path.lastIndexOf('/') + 1);
            return "{\"status\":1000,\"data\":{\"id\":" + id + ",\"can_try\":1,\"section_type\":1,"
                    + "\"content\":{\"title\":\"Tea " + id + "\",\"media_url\":\"http://media.example/" + id + ".mp3\"},"
                    + "\"trade\":{\"price\":9.9,\"origin_price\":19.9,\"buy_status\":1,\"trade_status\":2}}}";
        });
        server.point(url -> AppConfig.knowArtsDetailsUrl = url, AppConfig.knowArtsDetailsUrl, "/know/arts/details/");
        // Each audio URL gets a shadow media entry with a 60000 ms duration and no preparation
        // delay, so the shadow player can prepare both.
        for (String id : new String[]{"7", "8"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/" + id + ".mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // str_content lists sections 7 and 8, with current_position 0 selecting section 7.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), KnowClassDetailActivity.class)
                .putExtra("topic_id", 3L)
                .putExtra("str_content", "{\"current_position\":0,\"dataList\":[{\"id\":7,\"section_type\":1},{\"id\":8,\"section_type\":1}]}");
        // Only create() is run; the tests decide whether the screen goes on to start and resume.
        ActivityController<KnowClassDetailActivity> activity = Robolectric.buildActivity(KnowClassDetailActivity.class, open).create();
        // The service is built from the intent the screen started, then created and given one
        // start command (flags 0, start id 1).
        service = Robolectric.buildService(KnowMediaService.class,
                Shadows.shadowOf(activity.get()).getNextStartedService()).create().startCommand(0, 1);
        return activity;
    }

    @Test
    public void nextPlaysTheFollowingSection() throws Exception {
        ActivityController<KnowClassDetailActivity> activity = openCourse();
        KnowClassDetailActivity screen = activity.get();
        // The service's currentDetails field is set once the first section's details have loaded.
        LocalServer.await(() -> KnowMediaService.currentDetails != null);

        // The screen is finished and destroyed before the broadcast, so the service must load
        // section 8 without it.
        screen.finish();
        activity.destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.KNOWMEDIA.NEXT"));
        LocalServer.await(() -> "http://media.example/8.mp3".equals(KnowMediaService.player.getCurrentUrl()));

        assertEquals("http://media.example/8.mp3", KnowMediaService.player.getCurrentUrl());
    }

    @Test
    public void nextPlaysTheFollowingSectionOnTheOpenScreen() throws Exception {
        // Only the open-screen case reports an active, connected Wi-Fi network.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ActivityController<KnowClassDetailActivity> activity = openCourse().start().resume().visible();
        // Waits until the player reports state 3 on the first lesson.
        LocalServer.await(() -> KnowMediaService.player.getState() == 3);
        assertEquals("lesson 1 plays", "http://media.example/7.mp3", KnowMediaService.player.getCurrentUrl());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.KNOWMEDIA.NEXT"));
        // Both the new URL and state 3 are awaited, since the URL can change before the new audio
        // reaches that state.
        LocalServer.await(() -> "http://media.example/8.mp3".equals(KnowMediaService.player.getCurrentUrl())
                && KnowMediaService.player.getState() == 3);

        assertEquals("http://media.example/8.mp3", KnowMediaService.player.getCurrentUrl());
        assertEquals("lesson 2 plays", 3, KnowMediaService.player.getState());
        // Takes the screen through its remaining lifecycle before the teardown destroys the
        // service.
        activity.pause().stop().destroy();
    }
}
