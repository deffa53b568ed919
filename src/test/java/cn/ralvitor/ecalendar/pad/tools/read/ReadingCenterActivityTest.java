/*
 * Drives the collects tab of the reading center through its scroll listener. The test shows that a
 * second end-of-list event, arriving while page 2 is still loading, causes no extra request, and
 * that the next event after the load asks for page 3. The server holds page 2's answer on a latch,
 * so the test controls how long the load lasts. Every page answers hasMore 1 with one item, so the
 * item count equals the number of pages loaded.
 */
package cn.ralvitor.ecalendar.pad.tools.read;

import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ReadingCenterActivityTest {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
        // Undoes the test's sign-in so that later tests start signed out.
        Fixtures.signOut();
    }

    @Test
    public void theEndOfTheCollectsReachedAgainWhileAPageLoadsSkipsNoPage() throws Exception {
        LocalServer.freshRequestQueue();
        Fixtures.signIn("77001", "tok-1");
        // A CopyOnWriteArrayList is used because the handler adds to it on the server's thread
        // while the test reads it.
        List<String> pages = new CopyOnWriteArrayList<>();
        CountDownLatch release = new CountDownLatch(1);
        server = new LocalServer().on("/novel/collect/list/", null, request -> {
            // Pulls the page number out of the query: for example, "x=1&page=2" gives "2". The \b
            // stops a parameter whose name merely ends in "page" from matching.
            String page = request.uri.getQuery().replaceAll(".*\\bpage=(\\d+).*", "$1");
            pages.add(page);
            // Blocks the page 2 answer until release is counted down, which keeps the fragment in
            // its loading state.
            if (page.equals("2")) LocalServer.hold(release);
            return "{\"status\":1000,\"data\":{\"hasMore\":1,\"list\":[{\"id\":" + page + ",\"view_type\":101,\"title\":\"Novel " + page + "\"}]}}";
        }).on("/history/list/", "{\"status\":1000,\"data\":{\"hasMore\":0,\"list\":[]}}");
        // Both list URLs are templates that the screen fills in; only the collect route serves
        // pages, and history answers an empty list.
        server.point(url -> AppConfig.NOVEL_COLLECT_LIST_URL = url, AppConfig.NOVEL_COLLECT_LIST_URL, "/novel/collect/list/%1$s");
        server.point(url -> AppConfig.HISTORY_LIST_URL = url, AppConfig.HISTORY_LIST_URL, "/history/list/%1$s");

        ReadingCenterActivity screen = Robolectric.buildActivity(ReadingCenterActivity.class).setup().get();
        ReadCollectHistoryView collects = screen.collectFragment;
        // Waits for page 1, meaning one item and no load running.
        LocalServer.await(() -> collects.listData.items.size() == 1 && !collects.loading);
        NovelScrollListener scroll = new NovelScrollListener(collects);
        // First visible 0, with 3 of 3 rows visible, puts the last row on screen, and the
        // following idle events act on that.
        scroll.onScroll(collects.listView, 0, 3, 3);

        // The first idle asks for page 2, which the server holds; the second idle arrives while
        // page 2 is still loading.
        scroll.onScrollStateChanged(collects.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        scroll.onScrollStateChanged(collects.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        release.countDown();
        LocalServer.await(() -> collects.listData.items.size() == 2 && !collects.loading);
        // Page 2 is now in, so this idle should ask for page 3.
        scroll.onScrollStateChanged(collects.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        LocalServer.await(() -> collects.listData.items.size() == 3);
        assertEquals("the page after 2 is 3", "[1, 2, 3]", pages.toString());
    }
}
