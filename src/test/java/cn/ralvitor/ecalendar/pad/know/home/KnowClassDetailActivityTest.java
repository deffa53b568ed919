/*
 * Opens the course detail screen for course 7 of topic 3 against a local server and checks what it
 * shows. The open helper adds a details handler to a server that may already answer other paths,
 * points the details URL at that server and starts the screen. One test checks the price and the
 * original price of a course that has not been bought. The other deletes three of four own
 * comments in quick succession, and checks that each report went out and that only the comment not
 * deleted stays listed.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class KnowClassDetailActivityTest {

    private LocalServer server;

    @Before
    public void freshRequestQueue() throws Exception {
        LocalServer.freshRequestQueue();
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /**
     * Filled by the details handler on the server thread and read after the await.
     */
    private final List<String> asked = new ArrayList<>();

    /** Has served (which may answer more) answer course 7 of topic 3, not bought, and opens the course's screen. */
    private KnowClassDetailActivity open(LocalServer served) {
        // Course 7 can be tried and is not bought (buy_status 0), priced 9.9 against an original
        // price of 19.9.
        server = served.on("/know/arts/details/", "application/json", request -> {
            asked.add(request.uri.toString());
            return "{\"status\":1000,\"data\":{\"id\":7,\"can_try\":1,\"section_type\":1,"
                    + "\"content\":{\"title\":\"Tea course\"},\"trade\":{\"price\":9.9,\"origin_price\":19.9,"
                    + "\"buy_status\":0,\"trade_status\":2}}}";
        });
        server.point(url -> AppConfig.knowArtsDetailsUrl = url, AppConfig.knowArtsDetailsUrl, "/know/arts/details/");

        // item_id 7 and topic_id 3 become the path id and the topic_id query parameter of the
        // details request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KnowClassDetailActivity.class)
                .putExtra("item_id", 7L).putExtra("topic_id", 3L);
        return Robolectric.buildActivity(KnowClassDetailActivity.class, intent).setup().get();
    }

    @Test
    public void anUnboughtCourseOffersItsPrice() throws Exception {
        KnowClassDetailActivity screen = open(new LocalServer());
        TextView price = screen.findViewById(R.id.tv_price);
        // Polls until the details reply has filled the price text.
        LocalServer.await(() -> !(price.getText().length() == 0), 1000);

        assertTrue("course 7 of topic 3: " + asked, asked.get(0).startsWith("/know/arts/details/7?")
                && asked.get(0).contains("topic_id=3"));
        // A price of 9.9 is shown as ¥9.9, and the original price of 19.9 below as a labelled
        // ¥19.9.
        assertEquals("¥9.9", price.getText().toString());
        TextView origin = screen.findViewById(R.id.text_prise_origin);
        assertEquals(View.VISIBLE, origin.getVisibility());
        assertEquals("原价：¥19.9", origin.getText().toString());
    }

    /** Taps the menu of comment row, then delete in it, and gives the confirm dialog's delete button. */
    private static View deleteButtonOf(KnowClassDetailActivity screen, int row) {
        // Builds a fresh view for the row through the adapter and taps its more icon, which opens
        // a popup window.
        screen.commentAdapter.getView(row, null, screen.listView).findViewById(R.id.iv_more).performClick();
        // In the latest popup, textView2 is the delete entry; tapping it brings up the confirm
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.textView2).performClick();
        return ShadowDialog.getLatestDialog().findViewById(R.id.button1);
    }

    @Test
    public void deletingOwnCommentsBeforeTheServerAnswersRemovesThoseOnly() throws Exception {
        // Four comments, all marked is_mine 1, so each row offers delete; every report request
        // answers status 1000.
        LocalServer served = new LocalServer()
                .on("/comments/", "{\"status\":1000,\"data\":{\"page_index\":1,\"total_page\":1,\"content\":["
                        + "{\"id\":1,\"is_mine\":1,\"content\":\"A\"},{\"id\":2,\"is_mine\":1,\"content\":\"B\"},"
                        + "{\"id\":3,\"is_mine\":1,\"content\":\"C\"},{\"id\":4,\"is_mine\":1,\"content\":\"D\"}]}}")
                .on("/report/", "{\"status\":1000}");
        // Comments load from /comments/ plus the course id, and the %1$s in the report URL takes
        // the comment id, so deleting comment 1 requests /report/1.
        served.point(url -> ApiConfig.commentsUrl = url, ApiConfig.commentsUrl, "/comments/%d");
        served.point(url -> AppConfig.commentReportUrl = url, AppConfig.commentReportUrl, "/report/%1$s");
        KnowClassDetailActivity screen = open(served);
        // The adapter is created by the reply, so both its presence and its count of 4 are
        // awaited.
        LocalServer.await(() -> screen.commentAdapter != null && screen.commentAdapter.getCount() == 4);

        // A and B are deleted, and C's delete is asked, before the server answers.
        deleteButtonOf(screen, 0).performClick();
        // Rows 0, 1 and 2 are still A, B and C, because a comment leaves the list only after the
        // server answers.
        deleteButtonOf(screen, 1).performClick();
        View deleteC = deleteButtonOf(screen, 2);
        // A and B are gone, leaving C and D, while C's dialog still refers to C.
        LocalServer.await(() -> screen.commentAdapter.getCount() == 2);
        // The dialog obtained when C was row 2 must still delete C, even though C is now row 0.
        deleteC.performClick();
        // Only D remains after C is removed.
        LocalServer.await(() -> screen.commentAdapter.getCount() == 1);

        List<String> deleted = new ArrayList<>();
        for (LocalServer.Request request : server.requests) {
            if (request.uri.getPath().startsWith("/report/")) deleted.add(request.uri.getPath());
        }
        // Sorting makes the check independent of the order in which the reports reached the
        // server.
        Collections.sort(deleted);
        assertEquals(Arrays.asList("/report/1", "/report/2", "/report/3"), deleted);
        View left = screen.commentAdapter.getView(0, null, screen.listView);
        assertEquals("D", ((TextView) left.findViewById(R.id.tv_desc)).getText().toString());
    }
}
