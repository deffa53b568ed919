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

import java.nio.charset.StandardCharsets;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class LifeDetailsActivityTest {

    private LocalServer server;
    private final List<String> asked = new ArrayList<>();

    @After
    public void stop() {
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
        server.point(url -> AppConfig.POST_DETAIL_URL = url, AppConfig.POST_DETAIL_URL, "/post/detail");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), LifeDetailsActivity.class).putExtra("tid", "77")
                .putExtra("isFromLifeCircle", true);
        LifeDetailsActivity screen = Robolectric.buildActivity(LifeDetailsActivity.class, open).setup().get();
        LocalServer.join(t -> t instanceof FetchDetailsThread);

        assertEquals(1, asked.size());
        assertTrue(asked.get(0), asked.get(0).contains("post_id=77"));
        TextView nick = screen.findViewById(R.id.textView_nick);
        assertEquals("Lin", nick.getText().toString());
        assertEquals(View.VISIBLE, nick.getVisibility());
    }
}
