/*
 * Runs the recycle bin screen against a LocalServer that answers each request under /api with the
 * next queued string from answers. It logs each request's path, body and decoded query into
 * received. The first answer is a page holding one deleted note with id 42; the second is a bare
 * success for the recover call. The test waits for the list to fill, opens the row's more menu and
 * taps recover. It then expects a recover request with body [42] and an empty list afterwards.
 */
package cn.ralvitor.ecalendar.pad.module.ugc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class UgcDataRecoveryActivityTest {

    /**
     * Wrapped for synchronized access, because entries are added inside the request handler while
     * the test's waits read them.
     */
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final List<String> answers = new ArrayList<>();
    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    private void serve() throws Exception {
        server = new LocalServer().on("/api", null, request -> {
            String query = request.uri.getRawQuery();
            // Answers are used in arrival order; a request that arrives when the queue is empty
            // makes remove(0) throw IndexOutOfBoundsException.
            String answer = answers.remove(0);
            received.add(request.uri.getPath() + " " + request.body + " "
                    + (query != null ? URLDecoder.decode(query, StandardCharsets.UTF_8) : ""));
            return answer;
        });
        // AppConfig.BASE_URL is handed to point together with a setter, so the screen's requests
        // reach this server under /api.
        server.point(url -> AppConfig.BASE_URL = url, AppConfig.BASE_URL, "/api");
    }

    @Before
    public void boundButtonsTakeClicks() throws Exception {
        Fixtures.enableClicks();
    }

    @Test
    public void aDeletedNoteIsListedAndRecoveredByItsId() throws Exception {
        serve();
        // The content field is itself a JSON string, which is why its quotes are escaped twice.
        answers.add("{\"status\":1000,\"data\":{\"total_count\":1,\"total_page\":1,\"page\":1,\"list\":[{\"id\":42,"
                + "\"type\":\"NOTE\",\"act\":\"DEL\",\"catid\":\"1\",\"happen_time\":\"1765785600000\","
                + "\"content\":\"{\\\"title\\\":\\\"Old diary\\\",\\\"lineType\\\":1,\\\"syear\\\":2026,\\\"smonth\\\":12,\\\"sdate\\\":1}\"}]}}");
        answers.add("{\"status\":1000}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UgcDataRecoveryActivity.class);
        UgcDataRecoveryActivity screen = Robolectric.buildActivity(UgcDataRecoveryActivity.class, intent).setup().get();
        RecyclerView list = screen.mUcgRefreshView.getRecyclerView();
        // The list loads asynchronously, so the test polls until an adapter exists and holds a
        // row.
        LocalServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertTrue(received.get(0), received.get(0).startsWith("/api/ugc/recycle_bin ") && received.get(0).contains("page_num=1"));
        assertEquals(1, list.getAdapter().getItemCount());

        // Child 0 is the only row; its more icon opens the menu dialog that holds the recover
        // entry.
        list.getChildAt(0).findViewById(R.id.ucg_more_img).performClick();
        ShadowLooper.idleMainLooper();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.ugc_data_recovery_tv).performClick();
        LocalServer.await(() -> received.size() >= 2);
        // The recover call sends the ids as a JSON array in its body, here [42] for the one listed
        // row.
        assertTrue(received.get(1), received.get(1).startsWith("/api/ugc/recycle_bin/recover [42] "));
        LocalServer.await(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("the recovered row leaves the bin", 0, list.getAdapter().getItemCount());
    }
}
