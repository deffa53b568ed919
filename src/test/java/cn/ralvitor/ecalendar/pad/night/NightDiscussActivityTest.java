/*
 * Drives the night radio screen against a LocalServer whose radio route reports a current
 * programme with four comments, follows its discuss button to the discussion screen, and from
 * there opens the publish form. The form's post reaches a handler that records the URL-decoded
 * body, and the form's result is then handed back to the discussion screen by hand. The test
 * expects exactly one posted comment carrying the programme's post id and text, and a count of
 * five both in the discussion title and on the radio player's programme. Teardown resets
 * NightTalkManager's static state, signs out and stops the server.
 */
package cn.ralvitor.ecalendar.pad.night;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.tools.life.LifePublishActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class NightDiscussActivityTest {

    private LocalServer server;

    @After
    public void stop() {
        // Reset here as well as at the start of the test, so programme state loaded by this test
        // does not reach the next test run in the same JVM.
        NightTalkManager.reset();
        Fixtures.signOut();
        // The server is still null if the test failed before building it.
        if (server != null) server.stop();
    }

    @Test
    public void aCommentPublishedOnTonightsShowIsCountedOnItsDiscussionAndPlayer() throws Exception {
        NightTalkManager.reset();
        Fixtures.signIn("42", "token42");
        List<String> published = new ArrayList<>();
        // The programme's id 31 is what the await below waits for, post_id 77 is what the posted
        // comment must carry, and comment_count 4 is the count that should become 5.
        server = new LocalServer().on("/", "application/json", request -> "{\"status\":1000,\"data\":{}}")
                .on("/night/talk/radio", "application/json", request -> "{\"status\":1000,\"data\":{\"current_program\":"
                        + "{\"id\":31,\"post_id\":77,\"title\":\"Moonlight letters\",\"comment_count\":4,\"content_model\":{}}}}")
                .on("/publish/comment", null, request -> {
                    // The body arrives form-encoded; decoding it lets the assertion match
                    // "content=Lovely letters" with its plain space.
                    published.add(URLDecoder.decode(request.body, StandardCharsets.UTF_8));
                    return "{\"status\":1000}";
                });
        // Each point call sends one AppConfig URL field to a path on this server, so the screens'
        // requests reach the routes above.
        server.point(url -> AppConfig.NIGHT_TALK_RADIO_URL = url, AppConfig.NIGHT_TALK_RADIO_URL, "/night/talk/radio");
        server.point(url -> AppConfig.COMMENT_LIST_URL = url, AppConfig.COMMENT_LIST_URL, "/comment/list");
        server.point(url -> AppConfig.publishCommentUrl = url, AppConfig.publishCommentUrl, "/publish/comment");
        NightTalkMainActivity radio = Robolectric.buildActivity(NightTalkMainActivity.class).setup().get();
        // The radio loads off the main thread, so the test polls until the player view holds
        // programme 31 before it clicks anything.
        LocalServer.await(() -> radio.playView.radioItem != null && radio.playView.radioItem.id == 31);

        Fixtures.enableClicks();
        radio.playView.findViewById(R.id.iv_discuss).performClick();
        // The click only records the intent; the discussion screen is built from that same intent
        // so it gets whatever the radio screen put in it.
        Intent opened = Shadows.shadowOf(radio).getNextStartedActivity();
        assertEquals(NightDiscussActivity.class.getName(), opened.getComponent().getClassName());
        NightDiscussActivity discuss = Robolectric.buildActivity(NightDiscussActivity.class, opened).setup().get();
        discuss.findViewById(R.id.tv_click_discuss).performClick();
        // The form is started for a result; Robolectric does not deliver results between
        // activities itself, so the result is passed back at the receiveResult call below.
        ShadowActivity.IntentForResult publish = Shadows.shadowOf(discuss).getNextStartedActivityForResult();
        LifePublishActivity form = Robolectric.buildActivity(LifePublishActivity.class, publish.intent).setup().get();
        ((EditText) form.findViewById(R.id.editText_content)).setText("Lovely letters");
        form.findViewById(R.id.btn_ok).performClick();
        // Waits for the publish thread, found by its simple class name, to end, so the recorded
        // body is in the list before the asserts.
        LocalServer.join(t -> t.getClass().getSimpleName().equals("PublishThread"));
        // Runs what the thread posted to the main thread, such as the form setting its result,
        // before that result is read.
        ShadowLooper.idleMainLooper();
        Shadows.shadowOf(discuss).receiveResult(publish.intent, Shadows.shadowOf(form).getResultCode(),
                Shadows.shadowOf(form).getResultIntent());
        ShadowLooper.idleMainLooper();

        assertEquals(1, published.size());
        assertTrue(published.get(0), published.get(0).contains("post_id=77") && published.get(0).contains("content=Lovely letters"));
        // Four comments from the server plus the one just published gives the 5 in the title.
        assertEquals("评论(5)", Fixtures.text(discuss.getWindow().getDecorView(), R.id.tv_title));
        // The same count must reach the radio player's programme, which the discussion screen does
        // not own.
        assertEquals("tonight's show counts it", 5, radio.playView.radioItem.commentCount);
    }
}
