/*
 * Checks how the related-reading list pages when a page request fails. A local server records each
 * requested page number. On its second request only, it blocks until a latch is released and then
 * answers with status 500. The screen is opened with tid 7, and a scroll listener is driven by
 * hand to reach the end of the list. The recorded pages must read 1, 2, 2, so the failed page is
 * fetched again rather than skipped.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class LifeRelatedReadActivityTest {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void aPageAskedForAgainWhileLoadingOrThatFailedIsAskedForOnceMore() throws Exception {
        List<String> pages = new CopyOnWriteArrayList<>();
        CountDownLatch release = new CountDownLatch(1);
        server = new LocalServer().on("/related/read/list", null, request -> {
            // Pulls the page number out of the query, so "tid=7&page=2" gives "2"; a query with no
            // page parameter would come through unchanged.
            String page = request.uri.getQuery().replaceAll(".*\\bpage=(\\d+).*", "$1");
            pages.add(page);
            // The failure is chosen by request count, not by page number, so a retried page 2 is
            // the third request and gets a normal answer.
            if (pages.size() == 2) {
                LocalServer.hold(release);
                return "{\"status\":500}";
            }
            return "{\"status\":1000,\"data\":{\"hasMore\":1,\"list\":[{\"id\":" + page + ",\"title\":\"Read " + page + "\"}]}}";
        });
        server.point(url -> AppConfig.relatedReadListUrl = url, AppConfig.relatedReadListUrl, "/related/read/list");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), LifeRelatedReadActivity.class).putExtra("tid", "7");
        LifeRelatedReadActivity screen = Robolectric.buildActivity(LifeRelatedReadActivity.class, open).setup().get();
        LocalServer.await(() -> screen.items.size() == 1);
        ListView list = screen.findViewById(R.id.lv_related);
        RelatedReadScrollListener scroll = new RelatedReadScrollListener(screen);
        // With first visible 0 and three visible rows out of three in total, the last row is in
        // view, so an idle scroll state asks for the next page.
        scroll.onScroll(list, 0, 3, 3);

        // 0 is the idle scroll state; the request it triggers is the one held at the server.
        scroll.onScrollStateChanged(list, 0);
        LocalServer.await(() -> pages.size() == 2);
        scroll.onScrollStateChanged(list, 0);
        release.countDown();
        // Waits for the failed answer to end loading, then runs posted main-thread work before the
        // next scroll report.
        LocalServer.await(() -> !screen.isLoading);
        ShadowLooper.idleMainLooper();

        LocalServer.settle(() -> scroll.onScrollStateChanged(list, 0));
        LocalServer.await(() -> screen.items.size() == 2);
        assertEquals("page 2 is asked for again, none is skipped", "[1, 2, 2]", pages.toString());
    }
}
