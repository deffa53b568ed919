/*
 * Rates a course at four stars, writes a comment and saves it, then checks the form the comments
 * endpoint receives. The local server records each request's path and decoded body, and the test
 * waits for the first record before asserting. A signed-in user is set up first, and signed out
 * again after the test.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.ApiConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class CommentEditActivityTest {

    /**
     * Synchronized because the server thread appends while the test thread polls.
     */
    private final List<String> sent = Collections.synchronizedList(new ArrayList<>());
    private LocalServer server;

    @After
    public void stop() {
        Fixtures.signOut();
        if (server != null) server.stop();
    }

    @Test
    public void aCourseIsRatedAndCommented() throws Exception {
        server = new LocalServer().on("/know", null, request -> {
            // URL-decoding the form body lets the assertions match "content=Clear and short" with
            // plain spaces.
            sent.add(request.uri.getPath() + " " + URLDecoder.decode(request.body, StandardCharsets.UTF_8));
            return "{\"status\":1000}";
        });
        // The %d in the comments URL is filled with the item id, so item 12 posts to
        // /know/12/comments.
        server.point(url -> ApiConfig.commentsUrl = url, ApiConfig.commentsUrl, "/know/%d/comments");
        Fixtures.signIn("77", "token");
        CommentEditActivity screen = Robolectric.buildActivity(CommentEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentEditActivity.class).putExtra("KEY_KNOW_ITEM_ID", 12L))
                .setup().get();
        ViewGroup stars = screen.findViewById(R.id.ratingBar_comment);
        // Child 3 is the fourth star, which the assertion expects as score=4.
        stars.getChildAt(3).performClick();
        ((EditText) screen.findViewById(R.id.edit_comment_content)).setText("Clear and short");
        screen.findViewById(R.id.btn_save).performClick();
        LocalServer.await(() -> !sent.isEmpty());
        assertTrue(sent.get(0), sent.get(0).startsWith("/know/12/comments ") && sent.get(0).contains("score=4")
                && sent.get(0).contains("content=Clear and short"));
    }
}
