/*
 * Checks that the purchase-record screen, opened for a user whose id is stored in SyncPrefs, asks
 * a local JSON server for that user's first page of records and fills its buyRecords list from the
 * reply. Each test starts from a fresh request queue, and the server is stopped afterwards.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;

@RunWith(RobolectricTestRunner.class)
public class KnowMyBuyRecordActivityTest {

    private LocalServer server;

    @Before
    public void freshRequestQueue() throws Exception {
        // Runs before every test, so requests queued by an earlier test cannot be answered by this
        // test's server.
        LocalServer.freshRequestQueue();
    }

    @After
    public void stop() {
        // The server is only created inside the test body, so it is null if the test failed before
        // that point.
        if (server != null) server.stop();
    }

    @Test
    public void theSignedInUsersPurchasesAreListed() throws Exception {
        List<String> asked = new ArrayList<>();
        server = new LocalServer().on("/my/buy/records/", "application/json", request -> {
            asked.add(request.uri.toString());
            // One page holding two records, ids 11 and 12; the assertions expect both, with id 11
            // first, so server order is kept.
            return ("{\"status\":1000,\"data\":{\"page_index\":1,\"page_size\":20,\"total\":2,\"total_page\":1,"
                    + "\"content\":[{\"id\":11,\"cat_id\":5,\"title\":\"Tea\"},{\"id\":12,\"cat_id\":5,\"title\":\"Ink\"}]}}");
        });
        server.point(url -> AppConfig.myBuyRecordsUrl = url, AppConfig.myBuyRecordsUrl, "/my/buy/records/");

        // The request path must contain this id, as in /my/buy/records/u77/records.
        SyncPrefs.getInstance(RuntimeEnvironment.getApplication()).setUserId("u77");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KnowMyBuyRecordActivity.class);
        KnowMyBuyRecordActivity screen = Robolectric.buildActivity(KnowMyBuyRecordActivity.class, intent).setup().get();
        // Polls until buyRecords is no longer empty, with 1000 as the limit; the request count and
        // contents are checked only after that.
        LocalServer.await(() -> !(screen.buyRecords.isEmpty()), 1000);

        assertEquals(1, asked.size());
        assertTrue("the user's first page: " + asked, asked.get(0).startsWith("/my/buy/records/u77/records?")
                && asked.get(0).contains("page_index=1"));
        assertEquals(2, screen.buyRecords.size());
        assertEquals(11, screen.buyRecords.get(0).id);
    }
}
