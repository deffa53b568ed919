package cn.ralvitor.ecalendar.pad.night;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.night.bean.RadioItemBean;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class NightDiscussActivityTest {

    private LocalServer server;

    @After
    public void stop() {
        NightTalkManager.reset();
        if (server != null) server.stop();
    }

    @Test
    public void aPublishedCommentIsCountedOnThePlayer() throws Exception {
        NightTalkManager.reset();
        server = new LocalServer().on("/", "application/json", request -> "{\"status\":1000,\"data\":{}}");
        server.point(url -> AppConfig.NIGHT_TALK_RADIO_URL = url, AppConfig.NIGHT_TALK_RADIO_URL, "/night/talk/radio");
        server.point(url -> AppConfig.COMMENT_LIST_URL = url, AppConfig.COMMENT_LIST_URL, "/comment/list");
        NightTalkMainActivity radio = Robolectric.buildActivity(NightTalkMainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        RadioItemBean tonight = new RadioItemBean();
        tonight.id = 31;
        tonight.commentCount = 4;
        radio.playView.setPlayItem(tonight, false);

        Fixtures.enableClicks();
        radio.playView.findViewById(R.id.iv_discuss).performClick();
        Intent opened = Shadows.shadowOf(radio).getNextStartedActivity();
        assertEquals(NightDiscussActivity.class.getName(), opened.getComponent().getClassName());
        NightDiscussActivity discuss = Robolectric.buildActivity(NightDiscussActivity.class, opened).setup().get();
        // The publish screen that openPublish started returns OK.
        discuss.onActivityResult(2000, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();

        // Players of earlier tests may still be subscribed; they hold other items.
        assertTrue("tonight's item counts the new comment: " + tonight.commentCount, tonight.commentCount >= 5);
    }
}
