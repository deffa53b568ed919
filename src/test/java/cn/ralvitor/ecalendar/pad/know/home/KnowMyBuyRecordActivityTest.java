package cn.ralvitor.ecalendar.pad.know.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.net.request.RequestQueueHolder;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

@RunWith(RobolectricTestRunner.class)
public class KnowMyBuyRecordActivityTest {

    private HttpServer server;
    private final String listUrl = AppConfig.myBuyRecordsUrl;

    @Before
    public void freshRequestQueue() throws Exception {
        Field holder = RequestQueueHolder.class.getDeclaredField("instance");
        holder.setAccessible(true);
        RequestQueueHolder old = (RequestQueueHolder) holder.get(null);
        if (old != null) old.getRequestQueue().stop();
        holder.set(null, null);
    }

    @After
    public void stop() {
        AppConfig.myBuyRecordsUrl = listUrl;
        if (server != null) server.stop(0);
    }

    @Test
    public void theSignedInUsersPurchasesAreListed() throws Exception {
        List<String> asked = new ArrayList<>();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/my/buy/records/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            byte[] out = ("{\"status\":1000,\"data\":{\"page_index\":1,\"page_size\":20,\"total\":2,\"total_page\":1,"
                    + "\"content\":[{\"id\":11,\"cat_id\":5,\"title\":\"Tea\"},{\"id\":12,\"cat_id\":5,\"title\":\"Ink\"}]}}")
                    .getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(out);
            }
        });
        server.start();
        AppConfig.myBuyRecordsUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/my/buy/records/";

        SyncPrefs.getInstance(RuntimeEnvironment.getApplication()).setUserId("u77");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KnowMyBuyRecordActivity.class);
        KnowMyBuyRecordActivity screen = Robolectric.buildActivity(KnowMyBuyRecordActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (screen.buyRecords.isEmpty() && System.currentTimeMillis() < end) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }

        assertEquals(1, asked.size());
        assertTrue("the user's first page: " + asked, asked.get(0).startsWith("/my/buy/records/u77/records?")
                && asked.get(0).contains("page_index=1"));
        assertEquals(2, screen.buyRecords.size());
        assertEquals(11, screen.buyRecords.get(0).id);
    }
}
