/*
 * Sends feedback from the publish screen opened with flag 1 and no signed-in user, then checks the
 * posted content and type and that the feedback list opens while the publish screen finishes. The
 * server answers the feedback types and the publish call, whose decoded parameters go into
 * received. The test waits for the type list to load, picks the only type, types the text and
 * submits.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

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
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.settings.FeedBackListActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class LifePublishActivityTest {

    private LocalServer server;
    private final List<String> received = new ArrayList<>();

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void feedbackIsSentWithoutLoginAndOpensTheFeedbackList() throws Exception {
        // Parameters may come in the query or the form body; either is decoded into received.
        server = new LocalServer().on("/feedback/publish", null, request -> {
            String query = request.uri.getRawQuery();
            if (query == null) query = request.body;
            received.add(URLDecoder.decode(query, StandardCharsets.UTF_8));
            return "{\"status\":1000,\"desc\":\"ok\"}";
        }).on("/feedback/types", "{\"status\":1000,\"data\":\"{\\\"list\\\":[{\\\"id\\\":3,\\\"name\\\":\\\"Bug\\\"}]}\"}");
        server.point(url -> AppConfig.NOTE_CATEGORY_LIST_URL = url, AppConfig.NOTE_CATEGORY_LIST_URL, "/feedback/types");
        server.point(url -> AppConfig.feedbackPublishUrl = url, AppConfig.feedbackPublishUrl, "/feedback/publish");

        Intent feedback = new Intent(RuntimeEnvironment.getApplication(), LifePublishActivity.class).putExtra("flag", 1);
        LifePublishActivity screen = Robolectric.buildActivity(LifePublishActivity.class, feedback).setup().get();
        // The thread class is matched by simple name, as it is not referred to directly here.
        LocalServer.join(t -> t.getClass().getSimpleName().equals("FetchRecordListThread"));
        // Idles the looper one second ahead so the loaded types are bound into the list.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("the add-picture cell shows", View.VISIBLE, screen.findViewById(R.id.ll_detials_picture).getVisibility());
        RecyclerView typeList = screen.findViewById(R.id.rv_feed_type);
        // The first and only type row, so type_id=3 must be sent.
        typeList.getChildAt(0).performClick();
        ((EditText) screen.findViewById(R.id.editText_content)).setText("The week view skips Sundays");
        screen.findViewById(R.id.btn_ok).performClick();
        // Waits for the publish task, so the request has been recorded and the next screen
        // started.
        LocalServer.join(t -> t instanceof PublishTask);

        assertEquals(1, received.size());
        // URL decoding restores the spaces, so the whole typed text can be matched.
        assertTrue(received.get(0), received.get(0).contains("content=The week view skips Sundays"));
        assertTrue(received.get(0), received.get(0).contains("type_id=3"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(FeedBackListActivity.class.getName(), next.getComponent().getClassName());
        // After a successful send the publish screen opens the feedback list and finishes.
        assertTrue(screen.isFinishing());
    }
}
