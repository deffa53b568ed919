/*
 * Opens the mine-collect screen against a LocalServer and checks its NewsListFragment: the first
 * page request, the rows built from the known item kinds, and deleting a row by long press.
 * openCollectedPosts serves three collected items with distinct collect_id values and points
 * AppConfig.COLLECT_LIST at the server. It then finds the fragment and waits for rows. rows()
 * turns the data rows into "title as card class" strings, which the tests compare as a whole. The
 * delete test adds a second route for the cancel request after the screen is already open.
 */
package cn.ralvitor.ecalendar.pad.tools.read.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class MineCollectActivityTest {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /**
     * Returns the fragment once its list shows rows; asked receives each request body.
     */
    private NewsListFragment openCollectedPosts(List<String> asked) throws Exception {
        LocalServer.freshRequestQueue();
        server = new LocalServer().on("/collect/list", null, request -> {
            asked.add(request.body);
            return "{\"status\":1000,\"data\":{\"hasMore\":0,\"list\":["
                    + "{\"id\":1,\"collect_id\":11,\"item_type\":101,\"title\":\"Tea ceremony\"},"
                    + "{\"id\":2,\"collect_id\":12,\"item_type\":999,\"title\":\"Unknown\"},"
                    + "{\"id\":3,\"collect_id\":13,\"item_type\":102,\"title\":\"Rainy season\",\"action_type\":\"webview\"}]}}";
        });
        server.point(url -> AppConfig.COLLECT_LIST = url, AppConfig.COLLECT_LIST, "/collect/list");
        MineCollectActivity screen = Robolectric.buildActivity(MineCollectActivity.class).setup().get();
        // Stays null if no NewsListFragment is attached, in which case the getView call that
        // follows throws.
        NewsListFragment news = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewsListFragment) news = (NewsListFragment) f;
        }
        ListView list = news.getView().findViewById(R.id.listView);
        // More than two counted entries, headers and footers included, is taken to mean the page
        // has arrived.
        LocalServer.await(() -> list.getCount() > 2, 1000);
        return news;
    }

    /** The titles of the rows the collect list shows, each with the card it is shown on. */
    private static List<String> rows(ListView list) {
        List<String> shown = new ArrayList<>();
        // Header and footer views are skipped so that only data rows are read. For example, one
        // header, two rows and no footer gives positions 1 and 2.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            // A null convertView makes the adapter build a fresh row; the class name of that row's
            // tag identifies the card.
            View row = list.getAdapter().getView(i, null, list);
            shown.add(Fixtures.text(row, R.id.tv_title) + " as " + row.getTag().getClass().getSimpleName());
        }
        return shown;
    }

    @Test
    public void theCollectTabListsTheFirstPageOfCollectedPosts() throws Exception {
        List<String> asked = new ArrayList<>();
        NewsListFragment news = openCollectedPosts(asked);

        assertEquals(1, asked.size());
        assertTrue("the first page of 20", asked.get(0).contains("page=1") && asked.get(0).contains("size=20"));
        ListView list = news.getView().findViewById(R.id.listView);
        assertEquals("known kinds, a web-view item as a web row",
                "[Tea ceremony as LifeArticleCard, Rainy season as LifeWebCard]", rows(list).toString());
        assertEquals(View.GONE, news.getView().findViewById(R.id.ll_empty).getVisibility());
        // The fragment's loading flag must be cleared after the single page, which has hasMore 0.
        assertEquals(false, news.loading);
    }

    @Test
    public void confirmingTheDeleteDropsTheRowAndCancelsTheCollectOnTheServer() throws Exception {
        NewsListFragment news = openCollectedPosts(new ArrayList<>());
        List<String> cancelled = new ArrayList<>();
        // Registered after the screen opened, this route records the method and path of each
        // cancel request.
        server.on("/item/collect/", null, request -> {
            cancelled.add(request.method + " " + request.uri.getPath());
            return "{\"status\":1000}";
        });
        server.point(url -> AppConfig.ITEM_COLLECT_URL = url, AppConfig.ITEM_COLLECT_URL, "/item/collect/%1$s");

        ListView list = news.getView().findViewById(R.id.listView);
        // Long-presses the first data row, Tea ceremony, which should open a confirm dialog.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.layout).performLongClick();
        LocalServer.await(() -> ShadowDialog.getLatestDialog() != null);
        // button1 is taken to be the confirm button of that dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        LocalServer.await(() -> !cancelled.isEmpty(), 1000);

        assertEquals("[Rainy season as LifeWebCard]", rows(list).toString());
        // The cancel uses the DELETE method and the item's collect_id 11, not its id 1.
        assertEquals("DELETE /item/collect/11", cancelled.get(0));
    }
}
