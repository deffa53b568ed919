/*
 * Opens a private chat with user 55 while signed in as user 77, against a local server that
 * returns one text message for that conversation, and checks that the message text appears on
 * screen. The sign-in is undone after the test.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class LifePrivateMessageChatActivityTest {

    private LocalServer server;

    @After
    public void stop() {
        Fixtures.signOut();
        if (server != null) server.stop();
    }

    /** A shown TextView under view with this text. */
    private static boolean shows(View view, String text) {
        // isShown is false when this view or any of its ancestors is not visible, so hidden rows
        // do not count.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return true;
        // Searches the children depth first and returns true at the first match; a leaf that is
        // not a matching TextView gives false.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void aConversationShowsItsMessages() throws Exception {
        server = new LocalServer().on("/private/message/list", "{\"status\":1000,\"data\":{\"shield\":1,\"hasMore\":0,"
                + "\"list\":[{\"messageId\":1,\"sendTime\":1765000000000,\"type\":1,\"message\":{\"content\":\"See you at six\"},"
                + "\"userInfo\":{\"sender\":55,\"name\":\"Lin\"}}]}}");
        server.point(url -> AppConfig.PRIVATE_MESSAGE_LIST = url, AppConfig.PRIVATE_MESSAGE_LIST, "/private/message/list");
        Fixtures.signIn("77", "tok-1");
        // what the message centre opens for a private message (LifeMessageActivity)
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LifePrivateMessageChatActivity.class)
                .putExtra("uid", "55").putExtra("name", "Lin").putExtra("userKey", "k55");
        LifePrivateMessageChatActivity chat = Robolectric.buildActivity(LifePrivateMessageChatActivity.class, open).setup().get();
        ListView list = chat.findViewById(R.id.lv_chat);
        // Waits for more than one adapter row beyond the headers; the message is then found by its
        // text rather than by its position.
        LocalServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        // Runs posted main-thread work so the row views exist before the search.
        ShadowLooper.idleMainLooper();
        assertTrue("the message is shown", shows(list, "See you at six"));
    }
}
