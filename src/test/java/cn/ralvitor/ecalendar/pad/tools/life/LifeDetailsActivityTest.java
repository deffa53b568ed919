package cn.ralvitor.ecalendar.pad.tools.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class LifeDetailsActivityTest {

    private HttpServer server;
    private final String url = AppConfig.POST_DETAIL_URL;
    private final List<String> asked = new ArrayList<>();

    @After
    public void stop() {
        AppConfig.POST_DETAIL_URL = url;
        if (server != null) server.stop(0);
    }

    @Test
    public void thePostNamedInTheIntentIsFetchedAndItsAuthorShown() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/post/detail", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            if (query == null) query = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            asked.add(URLDecoder.decode(query, "UTF-8"));
            byte[] out = ("{\"status\":1000,\"data\":{\"id\":77,\"nick\":\"Lin\",\"city\":\"Hangzhou\",\"title\":\"Autumn leaves\","
                    + "\"content\":\"Red maples by the lake\",\"type\":\"POST\"}}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        AppConfig.POST_DETAIL_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/post/detail";

        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LifeDetailsActivity.class).putExtra("tid", "77")
                .putExtra("isFromLifeCircle", true);
        LifeDetailsActivity screen = Robolectric.buildActivity(LifeDetailsActivity.class, open).setup().get();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(t) && t instanceof FetchDetailsThread) t.join(20000);
        }
        ShadowLooper.idleMainLooper();

        assertEquals(1, asked.size());
        assertTrue(asked.get(0), asked.get(0).contains("post_id=77"));
        TextView nick = screen.findViewById(R.id.textView_nick);
        assertEquals("Lin", nick.getText().toString());
        assertEquals(View.VISIBLE, nick.getVisibility());
    }
}
