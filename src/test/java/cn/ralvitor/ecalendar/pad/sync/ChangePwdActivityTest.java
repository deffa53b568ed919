/*
 * Checks the change-password screen against a LocalServer: a mismatched confirmation is flagged on
 * its field and sends nothing, and each sent change shows the server's answer as a toast. The
 * last, accepted change closes the screen with RESULT_OK. submit fills the three fields, taps OK
 * and waits for the expected toast.
 */
package cn.ralvitor.ecalendar.pad.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {

    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final List<String> answers = new ArrayList<>();
    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /** Taps OK and waits (at most 10 s) until the app's request thread has its answer shown. */
    private static void submit(ChangePwdActivity screen, String old, String pwd, String confirm, String toast) {
        // Clears earlier toasts so a toast left by a previous submit cannot satisfy the wait.
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.et_pwd_old)).setText(old);
        ((EditText) screen.findViewById(R.id.et_pwd_0)).setText(pwd);
        ((EditText) screen.findViewById(R.id.et_pwd_1)).setText(confirm);
        screen.findViewById(R.id.btn_ok).performClick();
        // With toast null the condition is true at once, so a submit that sends nothing does not
        // wait; otherwise it waits until the latest toast equals toast.
        LocalServer.await(() -> !(toast != null && !toast.equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void onlyAMatchingNewPasswordIsSentAndTheServersAnswerIsShown() throws Exception {
        server = LocalServer.api(answers, received);
        // The mismatched submit takes no answer, so the first one answers the wrong old password
        // and the second the right one.
        answers.add("{\"status\":\"1002\"}");
        answers.add("{\"status\":\"1000\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePwdActivity.class);
        ChangePwdActivity screen = Robolectric.buildActivity(ChangePwdActivity.class, intent).setup().get();

        submit(screen, "oldpass1", "newpass22", "newpass23", null);
        EditText confirm = screen.findViewById(R.id.et_pwd_1);
        // The mismatch shows as an error on the confirmation field rather than as a toast.
        assertEquals(screen.getString(R.string.settings_noteBook_pswNotEquals), confirm.getError().toString());
        assertTrue("a mismatch sends nothing", received.isEmpty());

        submit(screen, "wrongpw1", "newpass22", "newpass22", screen.getString(R.string.change_pwd_old_error));
        assertEquals(screen.getString(R.string.change_pwd_old_error), ShadowToast.getTextOfLatestToast());
        assertTrue(received.get(0), received.get(0).startsWith("/api/change/pwd "));
        assertTrue(received.get(0), received.get(0).contains("oldpassword=wrongpw1"));
        assertTrue(received.get(0), received.get(0).contains("newpassword=newpass22"));

        submit(screen, "oldpass1", "newpass22", "newpass22", screen.getString(R.string.change_pwd_success));
        assertEquals(screen.getString(R.string.change_pwd_success), ShadowToast.getTextOfLatestToast());
        // The accepted change sets RESULT_OK and finishes the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
