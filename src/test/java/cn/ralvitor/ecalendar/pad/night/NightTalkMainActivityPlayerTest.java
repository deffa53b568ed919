/*
 * Three Robolectric tests of the night radio screen together with its playback service. One sends
 * the no-wifi broadcast and expects the screen to answer with a dialog carrying the
 * str_play_dialog_msg text. One registers media info for the programme's audio, fakes an active
 * wifi connection, builds the service the screen started and expects a click on play to post a
 * notification titled with the programme and showing the pause icon. The last makes unbinding an
 * unbound connection throw and expects the screen to pause, stop and be destroyed without error.
 * Teardown destroys the service controller, resets NightTalkManager and stops the server.
 */
package cn.ralvitor.ecalendar.pad.night;

import static cn.ralvitor.ecalendar.pad.Fixtures.image;
import static cn.ralvitor.ecalendar.pad.Fixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.life.video.VideoPlayer;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class NightTalkMainActivityPlayerTest {

    private LocalServer server;
    /**
     * Kept in a field only so teardown can destroy it; only the playback test sets it.
     */
    private ServiceController<NightPlayService> service;

    @After
    public void stop() {
        // Null in the tests that never built the service.
        if (service != null) service.destroy();
        NightTalkManager.reset();
        if (server != null) server.stop();
    }

    @Test
    public void theServicesNoWifiBroadcastAsksThePlayerWhetherToGoOn() throws Exception {
        NightTalkManager.reset();
        // An empty data object: no current programme, the screen only has to finish its load.
        server = new LocalServer().on("/night/talk/radio", "application/json", request -> "{\"status\":1000,\"data\":{}}");
        server.point(url -> AppConfig.NIGHT_TALK_RADIO_URL = url, AppConfig.NIGHT_TALK_RADIO_URL, "/night/talk/radio");
        NightTalkMainActivity screen = Robolectric.buildActivity(NightTalkMainActivity.class).setup().get();
        // Lets the work the screen posted during setup run before the broadcast is sent.
        ShadowLooper.idleMainLooper();

        // The action must match the one the screen's receiver listens for exactly, or no dialog
        // appears.
        screen.sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.NIGHTTALK.WIFI.DIALOG"));
        ShadowLooper.idleMainLooper();

        // The most recently shown dialog; null means the broadcast went unanswered.
        Dialog asked = ShadowDialog.getLatestDialog();
        assertNotNull("the no-wifi question is shown", asked);
        TextView message = asked.findViewById(R.id.textView2);
        assertEquals(screen.getString(R.string.str_play_dialog_msg), message.getText().toString());
    }

    @Test
    public void tonightsShowPlaysWithItsNotification() throws Exception {
        NightTalkManager.reset();
        VideoPlayer.getInstance().resetPlayer(); // shared: an earlier test's lesson may still be playing
        // Programme 11 with an audio source; the same source string is registered with
        // ShadowMediaPlayer below.
        server = new LocalServer().on("/night/talk/radio", "application/json", request -> "{\"status\":1000,\"data\":{"
                + "\"current_program\":{\"id\":11,\"title\":\"Moonlight letters\",\"audio\":\"http://media.example/11.mp3\",\"content_model\":{}}}}");
        server.point(url -> AppConfig.NIGHT_TALK_RADIO_URL = url, AppConfig.NIGHT_TALK_RADIO_URL, "/night/talk/radio");
        // ShadowMediaPlayer only plays sources it has media info for; this one lasts 60000 ms and
        // prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example/11.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Application app = RuntimeEnvironment.getApplication();
        // A connected wifi network, so the screen sees wifi when play is clicked.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
                .newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NightTalkMainActivity screen = Robolectric.buildActivity(NightTalkMainActivity.class).setup().get();
        // The screen started the service; the service is built from that recorded intent and only
        // created, so onStartCommand does not run here.
        service = Robolectric.buildService(NightPlayService.class, shadowOf(app).getNextStartedService()).create();
        // pastPrograms becomes non-null once the radio response has been handled, which the play
        // click needs.
        LocalServer.await(() -> NightTalkManager.pastPrograms != null);

        screen.findViewById(R.id.img_play).performClick();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Playback starts asynchronously, so the test polls until the player's state reads 3
        // before looking for the notification.
        LocalServer.await(() -> NightPlayService.player.getState() == 3);

        // The notification is looked up under the id -90800; if the service posts under another id
        // this lookup returns null.
        Notification shown = shadowOf(manager).getNotification(-90800);
        assertNotNull("the playing show has its notification", shown);
        // The notification's layout is a RemoteViews; applying it inflates real views whose text
        // and image can be read.
        View view = shown.contentView.apply(app, null);
        assertEquals("Moonlight letters", text(view, R.id.tv_title));
        assertEquals("it offers to pause", R.drawable.icon_notification_pause, image(view, R.id.img_play));
    }

    @Test
    public void leavingTheRadioOnceItReachedThePlayerServiceClosesTheScreen() throws Exception {
        NightTalkManager.reset();
        server = new LocalServer().on("/night/talk/radio", "application/json", request -> "{\"status\":1000,\"data\":{}}");
        server.point(url -> AppConfig.NIGHT_TALK_RADIO_URL = url, AppConfig.NIGHT_TALK_RADIO_URL, "/night/talk/radio");
        ActivityController<NightTalkMainActivity> screen = Robolectric.buildActivity(NightTalkMainActivity.class).setup();
        ShadowLooper.idleMainLooper(); // the player service connects, and the view lets go of it
        Application app = RuntimeEnvironment.getApplication();
        // As on a device: unbinding a connection that is no longer bound throws.
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        // The flag is cleared whatever the lifecycle calls do, so it cannot affect what runs
        // after.
        try {
            // The test passes only if none of these steps throws: after the view let go of the
            // connection, the screen must not unbind it again.
            screen.pause().stop().destroy();
        } finally {
            shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(false);
        }
    }
}
