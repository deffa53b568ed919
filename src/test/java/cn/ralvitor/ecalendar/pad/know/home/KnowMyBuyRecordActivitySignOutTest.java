/*
 * Checks that signing out while the purchase records screen is open replaces the list with the
 * sign-in prompt. A local server answers one page of records and the logout call. A user id is
 * stored before the screen opens, so the first load shows the list with the empty layout hidden.
 * After logout, the assertions run at once, without any await.
 */
package cn.ralvitor.ecalendar.pad.know.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class KnowMyBuyRecordActivitySignOutTest {

    private LocalServer server;

    @Before
    public void freshRequestQueue() throws Exception {
        LocalServer.freshRequestQueue();
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void signingOutShowsTheSignInPrompt() throws Exception {
        // One handler serves a single record page, 1 of 1; the other answers the logout request
        // with status 1000.
        server = new LocalServer()
                .on("/my/buy/records/", "application/json", request -> "{\"status\":1000,\"data\":{\"page_index\":1,"
                        + "\"page_size\":20,\"total\":1,\"total_page\":1,\"content\":[{\"id\":11,\"cat_id\":5,\"title\":\"Tea\"}]}}")
                .on("/logout", "application/json", request -> "{\"status\":1000}");
        server.point(url -> AppConfig.myBuyRecordsUrl = url, AppConfig.myBuyRecordsUrl, "/my/buy/records/");
        server.point(url -> AppConfig.LOGOUT_URL = url, AppConfig.LOGOUT_URL, "/logout");
        // A stored user id makes the screen load records rather than show the sign-in prompt.
        SyncPrefs.getInstance(RuntimeEnvironment.getApplication()).setUserId("u77");
        KnowMyBuyRecordActivity screen = Robolectric.buildActivity(KnowMyBuyRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KnowMyBuyRecordActivity.class)).setup().get();
        // Polls until the reply has filled the screen's buyRecords list.
        LocalServer.await(() -> !screen.buyRecords.isEmpty(), 1000);
        assertEquals(View.GONE, screen.emptyLayout.getVisibility());

        AccountManager.logout(screen);

        // Read straight after logout returns, so the screen must have switched to the prompt by
        // then.
        assertEquals(View.VISIBLE, screen.emptyLayout.getVisibility());
        assertEquals(screen.getString(R.string.know_buy_record_no_login),
                ((TextView) screen.findViewById(R.id.text_empty)).getText().toString());
    }
}
