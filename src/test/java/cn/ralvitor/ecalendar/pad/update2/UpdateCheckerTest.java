package cn.ralvitor.ecalendar.pad.update2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.module.system.ui.SystemSettingActivity;
import cn.ralvitor.padcalendar.R;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    /** Butterknife's click guard is one static flag, re-armed by a post on the main looper: a
     *  click that an earlier test left unidled would leave it off for this one. */
    @org.junit.Before
    public void armButterknifeClicks() throws Exception {
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    private HttpServer server;
    private final String saved = AppConfig.skinVersionUrl;
    private final List<String> received = new ArrayList<>();

    @After
    public void stop() {
        AppConfig.skinVersionUrl = saved;
        RxJavaHooks.reset();
        if (server != null) server.stop(0);
    }

    @Test
    public void checkUpdateAsksTheVersionServiceForThisAppAndStampsTheCheck() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ckver", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            if (query == null) query = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            received.add(URLDecoder.decode(query, "UTF-8"));
            byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><root><status>1000</status><vc>99999</vc>"
                    + "<vn>99.9.9</vn><vd>faster</vd><url>http://127.0.0.1/app.apk</url><lv>0</lv></root>").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        AppConfig.skinVersionUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/ckver";
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());

        SystemSettingActivity screen = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        long before = System.currentTimeMillis();
        screen.findViewById(R.id.et_checkUpdate).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(1, received.size());
        assertTrue(received.get(0), received.get(0).contains("pkg=" + screen.getPackageName()));
        assertTrue("the check time is stored", UpdatePreferences.getInstance(screen).getUpdateTime() >= before);
    }
}
