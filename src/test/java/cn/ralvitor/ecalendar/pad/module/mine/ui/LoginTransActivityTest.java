/*
 * Checks that the one-key sign-in screen, opened signed-out as the login form would open it, lets
 * the carrier SDK's init fail with code 1007 when there is no server, logs that outcome, and falls
 * back to the regular login form.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.sync.RegistAndLoginActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginTransActivityTest {

    @Test
    public void theOneKeySignInRunsTheCarrierSdksInitAndFallsBackToTheForm() {
        Fixtures.signOut();
        // As the login form's one-key entry starts it.
        Intent oneKey = new Intent(RuntimeEnvironment.getApplication(), LoginTransActivity.class).putExtra("isFromLogin", true);
        LoginTransActivity screen = Robolectric.buildActivity(LoginTransActivity.class, oneKey).setup().get();
        // Both the fallback start and the network log entry arrive asynchronously, so the wait
        // covers both before any assertion.
        LocalServer.await(() -> shadowOf(screen).peekNextStartedActivity() != null && logged("NetworkShanYanLogger", "1007"));

        assertEquals("no carrier sign-in here: the form opens", RegistAndLoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue("the SDK's init failed without a server", logged("ProcessShanYanLogger", "init failed 1007"));
        assertTrue("and its outcome was reported", logged("NetworkShanYanLogger", "1007"));
    }

    /**
     * True when any log line under the tag contains the text; Robolectric's ShadowLog collects
     * these lines.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }
}
