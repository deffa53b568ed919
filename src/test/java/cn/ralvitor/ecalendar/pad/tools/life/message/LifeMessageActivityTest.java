/*
 * Runs the life message centre against a local server that serves the message list, starting each
 * test from a fresh database. The first test checks that a fetched message is stored and then
 * shown with its server id, nickname and content, which are parsed from the JSON string inside its
 * data field. The second enters edit mode, selects all messages, deletes them and confirms, then
 * expects an empty store. The third opens a private message's chat, picks the first entry of its
 * more menu, and checks that the shield request names the sender's uid with status 2.
 */
package cn.ralvitor.ecalendar.pad.tools.life.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.LifeMessage;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class LifeMessageActivityTest {

    private LocalServer server;

    @Before
    public void freshDatabase() throws Exception {
        Fixtures.freshDatabase();
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void messagesFromTheServerAreStoredAndListed() throws Exception {
        // The data field is itself a JSON string, so its quotes are escaped twice: once for Java
        // and once for the outer JSON.
        server = new LocalServer().on("/msg/listV2", null, request -> "{\"status\":1000,\"data\":[{\"id\":501,\"type\":1,\"status\":1,\"create_time\":1765000000000,"
                    + "\"data\":\"{\\\"nickName\\\":\\\"Lin\\\",\\\"content\\\":\\\"Nice photo\\\",\\\"kind\\\":1}\"}]}");
        server.point(url -> AppConfig.msgListUrl = url, AppConfig.msgListUrl, "/msg/listV2");

        // Records the threads alive before the screen starts, so that only threads started
        // afterwards are joined below.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        LifeMessageActivity screen = Robolectric.buildActivity(LifeMessageActivity.class).setup().get();
        // executor is a private field, so it is read by reflection; the test waits up to 20
        // seconds for an empty task submitted after the screen's own work.
        Field f = LifeMessageActivity.class.getDeclaredField("executor");
        f.setAccessible(true);
        ((ExecutorService) f.get(screen)).submit(() -> { }).get(20, TimeUnit.SECONDS);
        // Two rounds are run because main-thread callbacks in the first round may start further
        // threads, and the second round waits for those.
        for (int round = 0; round < 2; round++) {
            ShadowLooper.idleMainLooper();
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                // Joins only new threads carrying the default Thread-N name, waiting up to 20
                // seconds for each.
                if (!before.contains(t) && t.getName().matches("Thread-\\d+")) t.join(20000);
            }
        }
        ShadowLooper.idleMainLooper();

        assertEquals("the message is stored", 1, CalendarDbManager.getInstance(screen).getMessageCount());
        ListView list = screen.findViewById(R.id.list_life_msg);
        // The number of data rows is the adapter count minus headers and footers.
        int rows = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        assertEquals(1, rows);
        // The first data row sits right after the headers.
        LifeMessage shown = (LifeMessage) list.getAdapter().getItem(list.getHeaderViewsCount());
        assertEquals(501L, shown.serverId);
        assertEquals("Lin", shown.nickName);
        assertEquals("Nice photo", shown.content);
    }

    @Test
    public void deletingTheSelectedMessagesRemovesThem() throws Exception {
        server = new LocalServer().on("/msg/listV2", null, request -> "{\"status\":1000,\"data\":[{\"id\":502,\"type\":1,\"status\":1,\"create_time\":1765000000000,"
                    + "\"data\":\"{\\\"nickName\\\":\\\"Lin\\\",\\\"content\\\":\\\"Hi\\\",\\\"kind\\\":1}\"}]}");
        server.point(url -> AppConfig.msgListUrl = url, AppConfig.msgListUrl, "/msg/listV2");
        LifeMessageActivity screen = Robolectric.buildActivity(LifeMessageActivity.class).setup().get();
        CalendarDbManager db = CalendarDbManager.getInstance(screen);
        ListView list = screen.findViewById(R.id.list_life_msg);
        // Waits until at least one data row is listed before entering edit mode.
        LocalServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        screen.findViewById(R.id.btn_edit).performClick();
        screen.findViewById(R.id.btn_all_check).performClick();
        screen.findViewById(R.id.btn_delete).performClick();
        // button1 on the latest dialog confirms the delete.
        LocalServer.settle(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick());
        assertEquals("the selected message is deleted", 0, db.getMessageCount());
    }

    @Test
    public void aPrivateMessageOpensTheChatWhereTheSenderIsShielded() throws Exception {
        server = new LocalServer().on("/msg/listV2", null, request -> "{\"status\":1000,\"data\":[{\"id\":503,\"type\":8,\"status\":0,\"create_time\":1765000000000,"
                    + "\"data\":\"{\\\"nickName\\\":\\\"Lin\\\",\\\"uid\\\":7002,\\\"content\\\":\\\"Hi\\\"}\"}]}")
                .on("/private/message", null, request -> "{\"status\":1001}");
        server.point(url -> AppConfig.msgListUrl = url, AppConfig.msgListUrl, "/msg/listV2");
        server.point(url -> AppConfig.PRIVATE_MESSAGE_LIST = url, AppConfig.PRIVATE_MESSAGE_LIST, "/private/message/list");
        server.point(url -> AppConfig.PRIVATE_MESSAGE_SHIELD_STATUS = url, AppConfig.PRIVATE_MESSAGE_SHIELD_STATUS, "/private/message/shield/status");
        LifeMessageActivity screen = Robolectric.buildActivity(LifeMessageActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.list_life_msg);
        LocalServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        // Clicking the message row starts the chat, and the started intent is used to build it.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
        LifePrivateMessageChatActivity chat = Robolectric.buildActivity(LifePrivateMessageChatActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        chat.findViewById(R.id.tv_more).performClick();
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menuList);
        // Position 0 of the popup menu is the entry that sends the shield request.
        menu.performItemClick(null, 0, 0);
        LocalServer.await(() -> server.requests.stream().anyMatch(r -> r.uri.getPath().endsWith("/status")));

        // Parses the request body as JSON: uuid must be the uid 7002 from the message data, and
        // toStatus must be 2.
        JSONObject shield = new JSONObject(server.requests.stream().filter(r -> r.uri.getPath().endsWith("/status")).findFirst().get().body);
        assertEquals("7002", shield.getString("uuid"));
        assertEquals("2", shield.getString("toStatus"));
    }
}
