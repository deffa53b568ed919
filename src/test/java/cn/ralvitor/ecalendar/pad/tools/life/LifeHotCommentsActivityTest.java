/*
 * Covers the hot comments of post 77: praising a comment and deleting one's own. open serves one
 * given comment at /hot and sends /praise and /delete through record, which logs each request's
 * path and decoded parameters into asked. It points three AppConfig URL fields at the server and
 * waits until the adapter holds the comment. Each test then drives a row the adapter builds and
 * checks the request, the comment model, the row and the RESULT_OK result left for the caller.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.net.CommentBean;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class LifeHotCommentsActivityTest {

    private LocalServer server;
    private final List<String> asked = new ArrayList<>();

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /** Opens the hot comments of post 77, served with one comment, answering other calls under /praise and /delete. */
    private LifeHotCommentsActivity open(String comment) throws Exception {
        // The given comment JSON is spliced into a one-item data array with page 1 and total 1.
        server = new LocalServer()
                .on("/hot", null, request -> "{\"status\":1000,\"page\":1,\"total\":1,\"data\":[" + comment + "]}")
                .on("/praise", null, this::record)
                .on("/delete", null, this::record);
        server.point(url -> AppConfig.HOT_COMMENTS_URL = url, AppConfig.HOT_COMMENTS_URL, "/hot");
        // Praise requests are expected under /praise, so hotCommentsUrl is pointed there.
        server.point(url -> AppConfig.hotCommentsUrl = url, AppConfig.hotCommentsUrl, "/praise");
        server.point(url -> AppConfig.commentDeleteUrl = url, AppConfig.commentDeleteUrl, "/delete");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LifeHotCommentsActivity.class).putExtra("tid", "77");
        LifeHotCommentsActivity screen = Robolectric.buildActivity(LifeHotCommentsActivity.class, open).setup().get();
        // Waits for the comment to reach the adapter before any test touches a row.
        LocalServer.await(() -> screen.adapter.getCount() == 1);
        return screen;
    }

    /**
     * Both handlers share this method, so the path prefix tells a praise from a delete; parameters
     * come from the query, or from the body when there is none.
     */
    private String record(LocalServer.Request request) {
        String query = request.uri.getRawQuery();
        asked.add(request.uri.getPath() + " " + URLDecoder.decode(query != null ? query : request.body, StandardCharsets.UTF_8));
        return "{\"status\":1000}";
    }

    @Test
    public void tappingAHotCommentsPraisePraisesItAndReportsTheChange() throws Exception {
        // Starts at 4 praises and not yet praised by the user.
        LifeHotCommentsActivity screen = open("{\"id\":501,\"post_id\":77,\"content\":\"So true\",\"praise_num\":4,\"has_praised\":0}");
        CommentBean comment = (CommentBean) screen.adapter.getItem(0);
        ListView list = screen.findViewById(R.id.lv_comments);
        // The row is made by the adapter with no view to reuse, so its click listeners belong to
        // comment 0.
        View row = screen.adapter.getView(0, null, list);

        row.findViewById(R.id.ll_zan).performClick();
        // has_praised changes only after the praise reply, hence the wait.
        LocalServer.await(() -> comment.has_praised == 1);

        assertEquals(1, asked.size());
        assertTrue(asked.get(0), asked.get(0).startsWith("/praise ") && asked.get(0).contains("comments_id=501"));
        // The count goes from 4 to 5.
        assertEquals(5, comment.praise_num);
        // Rebinding through the adapter with the same row shows the count the row now displays.
        View shown = screen.adapter.getView(0, row, list);
        assertEquals("5", ((TextView) shown.findViewById(R.id.tv_zan_num)).getText().toString());
        // The screen leaves RESULT_OK for its caller once a comment changed.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void deletingOnesOwnHotCommentFromItsMenuRemovesIt() throws Exception {
        // is_my_commont 1 marks the comment as the user's own, so its menu offers delete.
        LifeHotCommentsActivity screen = open("{\"id\":502,\"post_id\":77,\"content\":\"Mine\",\"is_my_commont\":1}");
        ListView list = screen.findViewById(R.id.lv_comments);
        View row = screen.adapter.getView(0, null, list);

        row.findViewById(R.id.imageView_more).performClick();
        // The row's menu is a popup window, found through the shadow application.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // textView2 in the popup is the delete item, and button1 in the next dialog confirms it.
        menu.getContentView().findViewById(R.id.textView2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        // The row disappears only after the delete reply, hence the wait.
        LocalServer.await(() -> screen.adapter.getCount() == 0);

        assertEquals(1, asked.size());
        assertTrue(asked.get(0), asked.get(0).startsWith("/delete ") && asked.get(0).contains("comments_id=502"));
        assertTrue(screen.comments.isEmpty());
        assertEquals(screen.getString(R.string.delete_my_thread_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }
}
