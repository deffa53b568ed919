/*
 * Drives the special-subject detail screen for subject 5 against a local server that answers the
 * subject items URL with prepared JSON. One test taps an item that has a download type and expects
 * a confirmation dialog, with no activity started either before or after its cancel button.
 * Another checks that a reload returning no relations and hasMore 0 removes the earlier related
 * rows and hides the footer loader. The last holds the page 2 request at the server and checks
 * that reaching the end again meanwhile skips nothing, so the pages come in as 1, 2, 3.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class SpecialSubjectDetailActivityTest {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void aSubjectsAppDownloadAsksFirstOffWifiAndCancelOpensNothing() throws Exception {
        server = new LocalServer().on("/subject/5/items", null, request -> "{\"status\":1000,\"data\":{\"hasMore\":0,"
                + "\"detail\":{\"title\":\"Autumn apps\"},\"list\":[{\"id\":9,\"content_type\":102,\"title\":\"Leaf camera\","
                + "\"download_type\":1,\"action_type\":\"post\",\"post_id\":88}]}}");
        // The handler is registered for /subject/5/items, which matches the id 5 put into the
        // intent below.
        server.point(url -> AppConfig.specialSubjectUrl = url, AppConfig.specialSubjectUrl, "/subject/");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), SpecialSubjectDetailActivity.class).putExtra("id", "5");
        SpecialSubjectDetailActivity screen = Robolectric.buildActivity(SpecialSubjectDetailActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // Adapter position 1 holds the row whose ll_head_item group gets one card per list item;
        // this view is built once and then polled while the data arrives.
        ViewGroup cards = list.getAdapter().getView(1, null, list).findViewById(R.id.ll_head_item);
        LocalServer.await(() -> cards.getChildCount() == 1);
        assertEquals("Leaf camera", ((TextView) cards.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());

        // Clicking the card must not start an activity directly; the download question comes
        // first.
        cards.getChildAt(0).findViewById(R.id.layout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(screen.getString(R.string.str_downlod_dialog_msg),
                ((TextView) ask.findViewById(R.id.textView2)).getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // button2 is the cancel choice: it closes the dialog, and still nothing is started.
        ask.findViewById(R.id.button2).performClick();
        assertFalse(ask.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aRefreshThatBringsNoRelatedItemsTakesTheEarlierOnesAndTheFooterAway() throws Exception {
        AtomicInteger loads = new AtomicInteger();
        server = new LocalServer().on("/subject/5/items", null, request -> {
            // getAndIncrement makes only the first load true; every later load, the reload
            // included, answers hasMore 0 with an empty relations array.
            boolean first = loads.getAndIncrement() == 0;
            return "{\"status\":1000,\"data\":{\"hasMore\":" + (first ? 1 : 0) + ",\"detail\":{\"title\":\"Autumn apps\"},"
                    + "\"list\":[{\"id\":9,\"content_type\":102,\"title\":\"Leaf camera\"}],"
                    + "\"relations\":[" + (first ? "{\"id\":10,\"content_type\":102,\"title\":\"Moss clock\"}" : "") + "]}}";
        });
        server.point(url -> AppConfig.specialSubjectUrl = url, AppConfig.specialSubjectUrl, "/subject/");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), SpecialSubjectDetailActivity.class).putExtra("id", "5");
        SpecialSubjectDetailActivity screen = Robolectric.buildActivity(SpecialSubjectDetailActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        // The single row besides the headers and footers is the one relation from the first load.
        LocalServer.await(() -> list.getCount() == list.getHeaderViewsCount() + 1 + list.getFooterViewsCount());
        // The last adapter position is taken as the footer; its dialog_view is the loader shown
        // while more pages are offered.
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.dialog_view);
        assertEquals(View.VISIBLE, footer.getVisibility());

        screen.reloadFirstPage();
        // The same footer view object is polled, so the wait ends once the reload has hidden it.
        LocalServer.await(() -> loads.get() == 2 && footer.getVisibility() == View.GONE);
        assertEquals("no related item is left", list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getCount());
        assertEquals("no more pages are offered", View.GONE, footer.getVisibility());
    }

    @Test
    public void theEndReachedAgainWhileAPageLoadsSkipsNoPage() throws Exception {
        List<String> pages = new CopyOnWriteArrayList<>();
        CountDownLatch release = new CountDownLatch(1);
        server = new LocalServer().on("/subject/5/items", null, request -> {
            // Unlike the related-reading list, the page number is read from the POST body here; a
            // body ending in "&page=2" gives "2".
            String page = request.body.replaceAll(".*\\bpage=(\\d+).*", "$1");
            pages.add(page);
            // Only page 2 waits for the latch, so the first load and any page 3 are answered at
            // once.
            if (page.equals("2")) LocalServer.hold(release);
            return "{\"status\":1000,\"data\":{\"hasMore\":1,\"detail\":{\"title\":\"Autumn apps\"},"
                    + "\"relations\":[{\"id\":" + page + ",\"content_type\":102,\"title\":\"Item " + page + "\"}]}}";
        });
        server.point(url -> AppConfig.specialSubjectUrl = url, AppConfig.specialSubjectUrl, "/subject/");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), SpecialSubjectDetailActivity.class).putExtra("id", "5");
        SpecialSubjectDetailActivity screen = Robolectric.buildActivity(SpecialSubjectDetailActivity.class, open).setup().get();
        // Waits for the first page's relation and for loading to end before paging starts.
        LocalServer.await(() -> screen.items.size() == 1 && !screen.isLoading);
        ListView list = screen.findViewById(R.id.listView);
        SubjectScrollListener scroll = new SubjectScrollListener(screen);
        // With first visible 0 and five visible rows out of five in total, the last row is in
        // view.
        scroll.onScroll(list, 0, 5, 5);

        scroll.onScrollStateChanged(list, 0);
        // This second idle report arrives while page 2 is still held; the expected page list shows
        // that it must not cause a page to be skipped.
        scroll.onScrollStateChanged(list, 0);
        release.countDown();
        LocalServer.await(() -> screen.items.size() == 2 && !screen.isLoading);
        // Once page 2 has landed, the next idle report must ask for page 3.
        scroll.onScrollStateChanged(list, 0);
        LocalServer.await(() -> screen.items.size() == 3);
        assertEquals("the page after 2 is 3", "[1, 2, 3]", pages.toString());
    }
}
