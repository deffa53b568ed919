package cn.ralvitor.ecalendar.pad.know.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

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

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

/** Once the course screen is closed, the notification's next button loads the next section and plays it. */
@RunWith(RobolectricTestRunner.class)
public class KnowMediaServiceTest {

    private LocalServer server;
    private ServiceController<KnowMediaService> service;

    @Before
    public void freshRequestQueue() throws Exception {
        LocalServer.freshRequestQueue();
    }

    @After
    public void stop() {
        if (service != null) service.destroy();
        if (server != null) server.stop();
    }

    @Test
    public void nextPlaysTheFollowingSection() throws Exception {
        server = new LocalServer().on("/know/arts/details/", "application/json", request -> {
            String path = request.uri.getPath();
            String id = path.substring(path.lastIndexOf('/') + 1);
            return "{\"status\":1000,\"data\":{\"id\":" + id + ",\"can_try\":1,\"section_type\":1,"
                    + "\"content\":{\"title\":\"Tea " + id + "\",\"media_url\":\"http://media.example/" + id + ".mp3\"},"
                    + "\"trade\":{\"price\":9.9,\"origin_price\":19.9,\"buy_status\":1,\"trade_status\":2}}}";
        });
        server.point(url -> AppConfig.knowArtsDetailsUrl = url, AppConfig.knowArtsDetailsUrl, "/know/arts/details/");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), KnowClassDetailActivity.class)
                .putExtra("topic_id", 3L)
                .putExtra("str_content", "{\"current_position\":0,\"dataList\":[{\"id\":7,\"section_type\":1},{\"id\":8,\"section_type\":1}]}");
        ActivityController<KnowClassDetailActivity> activity = Robolectric.buildActivity(KnowClassDetailActivity.class, open).create();
        KnowClassDetailActivity screen = activity.get();
        service = Robolectric.buildService(KnowMediaService.class,
                Shadows.shadowOf(screen).getNextStartedService()).create().startCommand(0, 1);
        LocalServer.await(() -> KnowMediaService.currentDetails != null);

        screen.finish();
        activity.destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.KNOWMEDIA.NEXT"));
        LocalServer.await(() -> "http://media.example/8.mp3".equals(KnowMediaService.player.getCurrentUrl()));

        assertEquals("http://media.example/8.mp3", KnowMediaService.player.getCurrentUrl());
    }
}
