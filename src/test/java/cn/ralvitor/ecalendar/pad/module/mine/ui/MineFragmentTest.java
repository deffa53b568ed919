/*
 * Tests the mine tab inside MainActivity for a signed-out user. One test checks the guest prompt
 * in the header and that the header and settings entries start the login and settings screens. The
 * other starts with a fresh database and a LocalServer, waits for the first-run seeding of
 * built-in festivals, and checks that the not-synced dot stays hidden for them but shows after one
 * user note is stored. Each test ends by idling the main looper and stopping the server if one was
 * started.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.pad.module.system.ui.SettingActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private LocalServer server;

    @Before
    public void signedOut() {
        Fixtures.signOut();
    }

    @Before
    public void armButterknifeClicks() throws Exception {
        Fixtures.enableClicks();
    }

    /** Lets butterknife re-arm its click guard after the last click, for the tests that follow. */
    @After
    public void idleAfterClicks() {
        ShadowLooper.idleMainLooper();
        if (server != null) server.stop();
    }

    @Test
    public void mineTabAsksAGuestToLogInAndItsHeaderOpensLoginAndSettings() {
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.TAB_INDEX_EXTRA, 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
        // Lets posted work from setup finish so the header shows its signed-out text.
        ShadowLooper.idleMainLooper();

        TextView name = main.findViewById(R.id.mine_user_name_txt);
        assertEquals(main.getString(R.string.notice_loginNow), name.getText().toString());

        main.findViewById(R.id.mine_user_login_layout).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginTransActivity.class.getName(), login.getComponent().getClassName());

        // Idled between the two clicks so that the second click is not swallowed by the guard
        // armed by the first.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.mine_setting_txt).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theNotSyncedDotIsOffWithOnlyTheSeededFestivalsAndOnWithOneUnsyncedNote() throws Exception {
        // LocalServer.api is given twenty "{}" bodies and an empty second list; the field keeps
        // the server so the @After hook stops it.
        server = LocalServer.api(new ArrayList<>(Collections.nCopies(20, "{}")), new ArrayList<>());
        Fixtures.freshDatabase();
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.TAB_INDEX_EXTRA, 4);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, tab).setup();
        // The first start seeds the built-in festivals, then marks the first run done.
        LocalServer.await(() -> !main.get().getSharedPreferences("mySP", Context.MODE_PRIVATE)
                .getBoolean("isEcalendar4.2.0FirstIn", true));
        // A pause and resume makes the tab re-check the dot after seeding has finished.
        main.pause().resume();
        View dot = main.get().findViewById(R.id.sync_data_red);
        assertEquals("the festivals are not the user's to sync", View.GONE, dot.getVisibility());

        // One entry stored with 1 as its second argument and a date; this is the unsynced note
        // that must turn the dot on.
        Fixtures.storeEntry("Shopping list", 1, 2026, 12, 15);
        main.pause().resume();
        assertEquals(View.VISIBLE, dot.getVisibility());
    }
}
