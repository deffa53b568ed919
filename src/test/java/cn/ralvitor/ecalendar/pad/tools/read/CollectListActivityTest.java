package cn.ralvitor.ecalendar.pad.tools.read;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;

@RunWith(RobolectricTestRunner.class)
public class CollectListActivityTest {

    private HttpServer server;
    private final String listUrl = AppConfig.collectListUrl;

    @After
    public void stop() {
        AppConfig.collectListUrl = listUrl;
        if (server != null) server.stop(0);
    }

    @Test
    public void theCollectedPostsFromTheServerAreListedAndUnknownKindsLeftOut() throws Exception {
        List<String> asked = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/collect/list", exchange -> {
            asked.add(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            byte[] out = ("{\"status\":1000,\"data\":{\"hasMore\":0,\"list\":["
                    + "{\"id\":1,\"item_type\":101,\"title\":\"Tea ceremony\"},"
                    + "{\"id\":2,\"item_type\":999,\"title\":\"Unknown\"},"
                    + "{\"id\":3,\"item_type\":102,\"title\":\"Rainy season\",\"action_type\":\"webview\"}]}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(out);
            }
        });
        server.start();
        AppConfig.collectListUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/collect/list";

        CollectListActivity screen = Robolectric.buildActivity(CollectListActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (screen.collectList.isEmpty() && System.currentTimeMillis() < end) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }

        assertEquals(1, asked.size());
        assertEquals("the first page of 20", true, asked.get(0).contains("page=1") && asked.get(0).contains("size=20"));
        assertEquals(2, screen.collectList.size());
        assertEquals("Tea ceremony", ((LifeItem) screen.collectList.get(0).value).title);
        assertEquals(7, screen.collectList.get(0).type);
        assertEquals("a web-view item is shown as a web row", 19, screen.collectList.get(1).type);
        assertEquals(View.GONE, screen.emptyLayout.getVisibility());
    }
}
