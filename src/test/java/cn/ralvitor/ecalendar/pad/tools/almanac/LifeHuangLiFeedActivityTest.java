/*
 * Serves two pages of the almanac life feed from a local server and checks what the feed screen
 * does with them. It drops entries of unknown content type, maps the known ones to item types, and
 * asks for page 2 only once the list is scrolled to its end. After a page with hasMore 0, a
 * further scroll to the end sends no request. Each page number the server sees is recorded in
 * pages.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class LifeHuangLiFeedActivityTest {

    /**
     * hasMore 1 lets the screen ask for another page; the content_type 999 entry is the one the
     * test expects to be left out.
     */
    private static final String PAGE_1 = "{\"status\":1000,\"data\":{\"hasMore\":1,\"list\":["
            + "{\"id\":1,\"content_type\":100,\"title\":\"立春养生\"},"
            + "{\"id\":2,\"content_type\":999,\"title\":\"未知类型\"},"
            + "{\"id\":3,\"content_type\":101,\"title\":\"节气图集\"}]}}";
    private static final String PAGE_2 = "{\"status\":1000,\"data\":{\"hasMore\":0,\"list\":["
            + "{\"id\":4,\"content_type\":102,\"title\":\"黄历视频\"}]}}";

    /**
     * Synchronized because the server's handler adds to it while the test thread reads it.
     */
    private final List<String> pages = Collections.synchronizedList(new ArrayList<String>());
    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    private static List<String> titles(LifeHuangLiFeedActivity feed) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < feed.items.size(); i++) out.add(feed.items.get(i).title);
        return out;
    }

    @Test
    public void theFeedShowsKnownCardsAndLoadsTheNextPageAtTheEnd() throws Exception {
        server = new LocalServer().on("/feed", null, request -> {
            String query = URLDecoder.decode(request.uri.getRawQuery(), StandardCharsets.UTF_8);
            // Keeps only the digits of the last page parameter; a query without one is left whole,
            // is not "2", and so gets PAGE_1.
            String page = query.replaceAll(".*(^|&)page=(\\d+).*", "$2");
            pages.add(page);
            return "2".equals(page) ? PAGE_2 : PAGE_1;
        });
        server.point(url -> AppConfig.huangLiFeedUrl = url, AppConfig.huangLiFeedUrl, "/feed");

        LifeHuangLiFeedActivity feed = Robolectric.buildActivity(LifeHuangLiFeedActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeHuangLiFeedActivity.class)).setup().get();
        LocalServer.await(() -> feed.items.size() == 2);
        assertEquals("unknown content types are left out", List.of("立春养生", "节气图集"), titles(feed));
        // content_type 100 comes out as itemType 11 and content_type 101 as itemType 7.
        assertEquals(11, feed.items.get(0).itemType);
        assertEquals(7, feed.items.get(1).itemType);
        ListView list = feed.findViewById(R.id.lv_related);
        assertEquals(android.view.View.VISIBLE, list.getVisibility());

        AbsListView.OnScrollListener scroll = shadowOf(list).getOnScrollListener();
        // With the first visible row at 1, three rows visible and four in total, the last row
        // (index 3) is on screen, which is the end of the list.
        scroll.onScroll(list, 1, 3, 4);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        LocalServer.await(() -> feed.items.size() == 3);
        assertEquals(List.of("1", "2"), pages);
        assertEquals(List.of("立春养生", "节气图集", "黄历视频"), titles(feed));
        assertEquals(0, feed.hasMore);

        // A second idle state at the end must not fetch again, since hasMore is now 0.
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        ShadowLooper.idleMainLooper();
        assertTrue("no page after the last", pages.size() == 2 && feed.pageType == 2);
    }
}
