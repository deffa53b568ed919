/*
 * Checks that deleting a feedback item removes it from the list. A local server answers the list
 * request with two items and the delete request with success, and both endpoint URLs in AppConfig
 * are pointed at it. The test opens the first row's menu, picks delete, and confirms the dialog.
 * It expects only the item with id 6 to remain. Each test begins with a fresh request queue, and
 * @After stops the server.
 */
package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

/** A feedback deleted from its row's menu leaves the list once the server confirms it. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackListActivityTest {

    private LocalServer server;

    @Before
    public void freshRequestQueue() throws Exception {
        // Starting from a fresh queue keeps requests left over from other tests off this server.
        LocalServer.freshRequestQueue();
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void aDeletedFeedbackLeavesTheList() throws Exception {
        // Status 1000 is the success answer for both calls. The list answer holds ids 5 and 6, in
        // that order.
        server = new LocalServer()
                .on("/note/post/list", "{\"status\":1000,\"data\":{\"total\":2,\"page_count\":1,\"list\":["
                        + "{\"id\":5,\"content\":\"Sync fails\"},{\"id\":6,\"content\":\"Widget is blank\"}]}}")
                .on("/post/delete", "{\"status\":1000}");
        // The setter swaps in the local URL. The current value is handed over as well, so it can
        // be put back when the server stops.
        server.point(url -> AppConfig.NOTE_POST_LIST_URL = url, AppConfig.NOTE_POST_LIST_URL, "/note/post/list");
        server.point(url -> AppConfig.postDeleteUrl = url, AppConfig.postDeleteUrl, "/post/delete");

        FeedBackListActivity screen = Robolectric.buildActivity(FeedBackListActivity.class).setup().get();
        // Loading is asynchronous; waiting until both items arrive keeps the row lookup below from
        // hitting an empty adapter.
        LocalServer.await(() -> screen.feedbackList.size() == 2);
        ListView list = screen.listView;
        // Adapter positions count header views, so the first item (id 5) sits at
        // getHeaderViewsCount(), not at 0.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.iv_more).performClick();
        // The row's more button opens a PopupWindow, which is read back from the application
        // shadow.
        PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Deleting asks for confirmation first; button1 is the confirm button in that dialog.
        confirm.findViewById(R.id.button1).performClick();
        // The list changes only after the server's delete answer comes back, so the test waits for
        // it.
        LocalServer.await(() -> screen.feedbackList.size() == 1);

        assertEquals(1, screen.feedbackList.size());
        // The remaining item is 6, the second one, so the deleted row was indeed the first.
        assertEquals(6, screen.feedbackList.get(0).id);
    }
}
