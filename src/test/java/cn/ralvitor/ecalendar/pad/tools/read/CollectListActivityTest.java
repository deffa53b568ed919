/*
 * Checks that the collect list screen asks the server for its first page exactly once and lists
 * only the items whose kind it knows. A LocalServer answers /collect/list with three items.
 * AppConfig.collectListUrl is redirected to that server before the activity is built, because the
 * screen sends its request during setup.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.tools.life.addata.LifeItem;

@RunWith(RobolectricTestRunner.class)
public class CollectListActivityTest {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void theCollectedPostsFromTheServerAreListedAndUnknownKindsLeftOut() throws Exception {
        List<String> asked = new ArrayList<>();
        // Each request body is recorded, so the test can count the requests and read the page
        // parameters sent.
        server = new LocalServer().on("/collect/list", null, request -> {
            asked.add(request.body);
            // Three items come back. The one with item_type 999 is expected to be dropped, which
            // leaves two rows, and hasMore 0 means there is no further page.
            return "{\"status\":1000,\"data\":{\"hasMore\":0,\"list\":["
                    + "{\"id\":1,\"item_type\":101,\"title\":\"Tea ceremony\"},"
                    + "{\"id\":2,\"item_type\":999,\"title\":\"Unknown\"},"
                    + "{\"id\":3,\"item_type\":102,\"title\":\"Rainy season\",\"action_type\":\"webview\"}]}}";
        });
        server.point(url -> AppConfig.collectListUrl = url, AppConfig.collectListUrl, "/collect/list");

        CollectListActivity screen = Robolectric.buildActivity(CollectListActivity.class).setup().get();
        // Polls until the list holds anything, because the answer arrives off the test thread.
        LocalServer.await(() -> !(screen.collectList.isEmpty()), 1000);

        assertEquals(1, asked.size());
        assertEquals("the first page of 20", true, asked.get(0).contains("page=1") && asked.get(0).contains("size=20"));
        assertEquals(2, screen.collectList.size());
        assertEquals("Tea ceremony", ((LifeItem) screen.collectList.get(0).value).title);
        // The first kept row, item_type 101, is expected to become row type 7.
        assertEquals(7, screen.collectList.get(0).type);
        assertEquals("a web-view item is shown as a web row", 19, screen.collectList.get(1).type);
        assertEquals(View.GONE, screen.emptyLayout.getVisibility());
    }
}
