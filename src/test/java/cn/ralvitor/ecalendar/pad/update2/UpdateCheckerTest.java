/*
 * Taps the update-check item on the system settings screen, then checks the request sent to a
 * local version service and the stored check time. The version URL points at the local /ckver
 * path, and RxJava's IO scheduler is swapped for the immediate one so the request runs during the
 * click. The hooks are reset after the test.
 */
package cn.ralvitor.ecalendar.pad.update2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.module.system.ui.SystemSettingActivity;
import cn.ralvitor.padcalendar.R;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    @Before
    public void armButterknifeClicks() throws Exception {
        Fixtures.enableClicks();
    }

    private LocalServer server;
    private final List<String> received = new ArrayList<>();

    @After
    public void stop() {
        // Resets the scheduler hook so later tests get normal RxJava IO threading.
        RxJavaHooks.reset();
        if (server != null) server.stop();
    }

    @Test
    public void checkUpdateAsksTheVersionServiceForThisAppAndStampsTheCheck() throws Exception {
        server = new LocalServer().on("/ckver", null, request -> {
            // Reads the query string of a GET request and falls back to the body for a POST, so
            // the check works either way.
            String query = request.uri.getRawQuery();
            if (query == null) query = request.body;
            received.add(URLDecoder.decode(query, StandardCharsets.UTF_8));
            // An XML answer with status 1000 and a version code of 99999.
            return "<?xml version=\"1.0\" encoding=\"utf-8\"?><root><status>1000</status><vc>99999</vc>"
                    + "<vn>99.9.9</vn><vd>faster</vd><url>http://127.0.0.1/app.apk</url><lv>0</lv></root>";
        });
        server.point(url -> AppConfig.skinVersionUrl = url, AppConfig.skinVersionUrl, "/ckver");
        // The immediate scheduler runs the IO work synchronously on the calling thread.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());

        SystemSettingActivity screen = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        // Taken before the click, so a stored time at or after it shows the check itself wrote the
        // stamp.
        long before = System.currentTimeMillis();
        screen.findViewById(R.id.et_checkUpdate).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, received.size());
        assertTrue(received.get(0), received.get(0).contains("pkg=" + screen.getPackageName()));
        assertTrue("the check time is stored", UpdatePreferences.getInstance(screen).getUpdateTime() >= before);
    }
}
