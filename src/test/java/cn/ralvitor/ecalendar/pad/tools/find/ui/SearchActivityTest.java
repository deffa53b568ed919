/*
 * Checks that a guest's search, whose keyword-link lookup answers an error status, still keeps the
 * keyword among the recent searches and leaves no progress dialog showing. setUp resets the
 * database, enables clicks, signs the user out and refreshes the request queue through Fixtures
 * and LocalServer; tearDown stops the server and closes the database.
 */
package cn.ralvitor.ecalendar.pad.tools.find.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        Fixtures.freshDatabase();
        Fixtures.enableClicks();
        Fixtures.signOut();
        LocalServer.freshRequestQueue();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) server.stop();
        Fixtures.closeDatabase();
    }

    @Test
    public void aGuestsSearchWhoseLinkLookupFailsLeavesNoSpinner() throws Exception {
        // /search/hot returns one keyword, so the hot title shows; /search/jump answers status
        // 5000 instead of the 1000 the other replies carry.
        server = new LocalServer()
                .on("/search/hot", "{\"status\":1000,\"data\":[{\"keyword\":\"green tea\"}]}")
                .on("/search/jump", "{\"status\":5000,\"desc\":\"busy\"}");
        // point sets the static URL field to the server's path through the given setter, and is
        // also passed the field's current value.
        server.point(url -> AppConfig.SEARCH_HOT_URL = url, AppConfig.SEARCH_HOT_URL, "/search/hot");
        server.point(url -> AppConfig.SEARCH_JUMP_URL = url, AppConfig.SEARCH_JUMP_URL, "/search/jump");
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup().get();
        View hotTitle = screen.findViewById(R.id.search_hot_title_txt);
        LocalServer.await(() -> hotTitle.getVisibility() == View.VISIBLE);
        // Runs main-looper work posted up to two seconds ahead, so the screen is settled before
        // typing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        ((EditText) screen.findViewById(R.id.search_input_edit)).setText("tea");
        // The toolbar's right text starts the search for the typed keyword.
        screen.findViewById(R.id.tool_bar_right_txt).performClick();
        // A failed lookup still keeps the keyword among the recent searches, half a second later.
        View recentBox = screen.findViewById(R.id.search_recent_box_view);
        LocalServer.await(() -> recentBox.getVisibility() == View.VISIBLE, 100);
        // Lets the delayed work after the failed lookup run before the checks.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        assertEquals("the keyword was kept", View.VISIBLE, recentBox.getVisibility());
        Dialog latest = ShadowDialog.getLatestDialog();
        // Passes when no dialog was made or the latest one is no longer showing.
        assertFalse("the search's progress dialog is gone", latest != null && latest.isShowing());
    }
}
