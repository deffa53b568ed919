/*
 * Checks the profile screen against a local API server. The first test has the server answer
 * profile requests with "Lily", then "Rose". It shows the first name on opening and replaces it
 * with the second when AccountManager fetches the profile again elsewhere. The second test queues
 * one profile answer and then refusals, changes the sex through the picker dialog, and expects the
 * refused save to open SyncDialogActivity. Before each test the stored profile is cleared.
 */
package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.ecalendar.pad.sync.SyncDialogActivity;
import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class UserInfoSettingsActivityTest {

    /**
     * Query and body of each /user/info request, joined with "&"; synchronized because server
     * threads add to it while the test thread reads it.
     */
    private final List<String> asked = Collections.synchronizedList(new ArrayList<>());
    /**
     * The requests LocalServer.api records; synchronized for the same reason.
     */
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /**
     * Replies handed to LocalServer.api, all added before the screen is built.
     */
    private final List<String> answers = new ArrayList<>();
    /**
     * Stopped after each test; null if the test never started it.
     */
    private LocalServer server;

    /** No profile of an earlier test: the account store singleton keeps the one it fetched, and the screen shows it. */
    @Before
    public void noStoredProfile() {
        AccountPrefs.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void theSignedInUsersProfileIsFetchedAndShownAndAProfileFetchedElsewhereReplacesIt() throws Exception {
        // Must be called before the refetch below, or the second profile would not reach the
        // screen.
        Fixtures.mainThreadEvents(); // the profile fetched elsewhere reaches the screen as an event from its thread
        // Only paths ending in /user/info are recorded and answered with a profile; any other path
        // gets a bare status 1000. The first profile answer names Lily and every later one names
        // Rose, so "Rose" on screen proves the refetch arrived.
        server = new LocalServer().on("/api", null, request -> {
            if (!request.uri.getPath().endsWith("/user/info")) return "{\"status\":\"1000\"}";
            asked.add(request.uri.getRawQuery() + "&" + request.body);
            return "{\"status\":\"1000\",\"data\":{\"uid\":\"77001\",\"nk_name\":\"" + (asked.size() == 1 ? "Lily" : "Rose")
                    + "\",\"personal_sign\":\"Carpe diem\",\"sex\":0}}";
        });
        server.point(url -> {
            AppConfig.apiBase = url;
            // initUrls runs after apiBase is set, so the URLs built from the base point at the
            // local server.
            AppConfig.initUrls();
        }, AppConfig.apiBase, "/api");
        Fixtures.signIn("77001", "tok-1");
        UserInfoSettingsActivity screen = Robolectric.buildActivity(UserInfoSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoSettingsActivity.class)).setup().get();
        TextView nick = screen.findViewById(R.id.tv_nickName);
        LocalServer.await(() -> "Lily".equals(nick.getText().toString()));
        // The signed-in uid and token from Fixtures.signIn must appear in the query or the body;
        // the failure message prints the whole request.
        assertTrue(asked.get(0), asked.get(0).contains("uid=77001") && asked.get(0).contains("acctk=tok-1"));
        assertEquals("Lily", nick.getText().toString());
        assertEquals("Carpe diem", ((TextView) screen.findViewById(R.id.tv_signature)).getText().toString());

        // What MyBindingWXActivity does after a WeChat binding: the profile is fetched again, no callback.
        AccountManager.loginWithToken("77001", "tok-1", null, screen);
        // No callback is passed, so the screen can only learn of the new profile through the
        // event.
        LocalServer.await(() -> "Rose".equals(nick.getText().toString()));
        assertEquals("Rose", nick.getText().toString());
    }

    @Test
    public void aProfileSaveTheServerRefusesAsSignedOutAsksToSignInAgain() throws Exception {
        server = LocalServer.api(answers, received);
        answers.add("{\"status\":\"1000\",\"data\":{\"uid\":\"77001\",\"nk_name\":\"Lily\",\"sex\":0}}");
        // Five replies with status 1004 answer the calls after the first, the profile save among
        // them.
        for (int i = 0; i < 5; i++) answers.add("{\"status\":\"1004\"}");
        Fixtures.signIn("77001", "tok-1");
        UserInfoSettingsActivity screen = Robolectric.buildActivity(UserInfoSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoSettingsActivity.class)).setup().get();
        TextView nick = screen.findViewById(R.id.tv_nickName);
        LocalServer.await(() -> "Lily".equals(nick.getText().toString()));

        screen.findViewById(R.id.ll_sex).performClick();
        // The sex picker is a dialog whose content view holds the choice list as its first child.
        ListView list = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Picks position 0 with id 0, which saves the profile.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The save answers asynchronously, so the test polls until an activity start is queued.
        LocalServer.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The last recorded request carries "info_json=", showing it was the save that got the
        // refusal.
        assertTrue(received.toString(), received.get(received.size() - 1).contains("info_json="));
        assertEquals("the sign-in-again prompt opens", SyncDialogActivity.class.getName(), next.getComponent().getClassName());
    }
}
