/*
 * Checks that a signed-in user with a verified phone sees the number on MyBindingPhone, reached
 * from the profile screen. The change button must open BindPhoneActivity with fromChange set. The
 * local API server answers the first request with the account's verified phone, then five plain
 * successes for later calls. AccountManager is a singleton, so @After clears the bind state and
 * phone and signs out before stopping the server.
 */
package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.sync.AccountManager;
import cn.ralvitor.ecalendar.pad.sync.BindPhoneActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class MyBindingPhoneTest {

    /**
     * Synchronized because the server thread writes to it.
     */
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final List<String> answers = new ArrayList<>();
    private LocalServer server;

    @After
    public void stop() {
        // The account state lives in a singleton that outlives the test, so it is reset here for
        // the tests that follow.
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).setBindPhoneStatus(0);
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).setPhone("");
        Fixtures.signOut();
        if (server != null) server.stop();
    }

    @Test
    public void theBoundNumberIsShownAndChangeOpensTheBindForm() throws Exception {
        server = LocalServer.api(answers, received);
        // First answer: the user info, with mobile_phone_verified 1. That is the value the profile
        // must turn into bind state 1.
        answers.add("{\"status\":\"1000\",\"data\":{\"uid\":\"77001\",\"mobile_phone\":\"13800138000\","
                + "\"mobile_phone_verified\":1}}");
        // Spare success answers for any further requests the screens make, so none of them is left
        // without a reply.
        for (int i = 0; i < 5; i++) answers.add("{\"status\":\"1000\"}");
        Fixtures.signIn("77001", "tok-1");

        UserInfoSettingsActivity profile = Robolectric.buildActivity(UserInfoSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoSettingsActivity.class)).setup().get();
        // The profile loads the account in the background; the click is made only once the bind
        // state reads 1.
        LocalServer.await(() -> AccountManager.getInstance(profile).getPhoneBindState() == 1);
        profile.findViewById(R.id.layout_bind_phone).performClick();
        Intent open = shadowOf(profile).getNextStartedActivity();
        assertEquals(MyBindingPhone.class.getName(), open.getComponent().getClassName());

        // The bind-phone screen is built from the intent the profile started.
        MyBindingPhone phone = Robolectric.buildActivity(MyBindingPhone.class, open).setup().get();
        assertEquals("13800138000", Fixtures.text(phone.getWindow().getDecorView(), R.id.textView_phone_number));
        phone.findViewById(R.id.btn_change_phone).performClick();
        Intent change = shadowOf(phone).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), change.getComponent().getClassName());
        // fromChange must be true, so the bind form knows it is replacing a number. Its default is
        // false, so a missing extra fails the test.
        assertTrue(change.getBooleanExtra("fromChange", false));
    }
}
