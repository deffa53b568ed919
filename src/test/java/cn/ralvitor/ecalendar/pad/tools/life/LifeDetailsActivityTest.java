package cn.ralvitor.ecalendar.pad.tools.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class LifeDetailsActivityTest {

    private LocalServer server;
    private final String url = AppConfig.POST_DETAIL_URL;
    private final List<String> asked = new ArrayList<>();

    @After
    public void stop() {
        AppConfig.POST_DETAIL_URL = url;
        if (server != null) server.stop();
    }

    @Test
    public void thePostNamedInTheIntentIsFetchedAndItsAuthorShown() throws Exception {
        server = new LocalServer().on("/post/detail", null, request -> {
            String query = request.uri.getRawQuery();
            if (query == null) query = request.body;
            asked.add(URLDecoder.decode(query, StandardCharsets.UTF_8));
            return "{\"status\":1000,\"data\":{\"id\":77,\"nick\":\"Lin\",\"city\":\"Hangzhou\",\"title\":\"Autumn leaves\","
                    + "\"content\":\"Red maples by the lake\",\"type\":\"POST\"}}";
        });
        AppConfig.POST_DETAIL_URL = server.url("/post/detail");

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
