/*
 * Checks the phone-binding screen's first step against a LocalServer: a code the server rejects
 * shows a toast and starts nothing, and an accepted one opens the second step with the phone and
 * code. LocalServer.api serves the queued answers and records each request in received as its path
 * followed by its parameters.
 */
package cn.ralvitor.ecalendar.pad.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
public class BindPhoneActivityTest {

    /**
     * Synchronized because requests are added from the server's threads while the test reads them.
     */
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final List<String> answers = new ArrayList<>();
    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /** Taps next and waits (at most 10 s) until the app's request thread has been answered. */
    private void next(BindPhoneActivity screen, String phone, String code, java.util.function.BooleanSupplier done) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_identify_code)).setText(code);
        screen.findViewById(R.id.btn_next).performClick();
        // Blocks until done holds, so the asserts read the state the server's answer left.
        LocalServer.await(done);
    }

    @Test
    public void aRightCodeLeadsToTheSecondStepWithThePhoneAndCode() throws Exception {
        server = LocalServer.api(answers, received);
        // One answer per tap, in tap order: the first goes with the wrong code and the second with
        // the right one.
        answers.add("{\"status\":1005}");
        answers.add("{\"status\":1000}");
        // As the profile screen opens it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("fromBind", true);
        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();

        next(screen, "138 0013 8000", "111111",
                () -> screen.getString(R.string.errorYanzma).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(screen.getString(R.string.errorYanzma), ShadowToast.getTextOfLatestToast());
        assertTrue(received.get(0), received.get(0).startsWith("/api/phone/code "));
        // The spaces in the typed number are dropped before sending, so 138 0013 8000 goes out as
        // 13800138000.
        assertTrue(received.get(0), received.get(0).contains("usr=13800138000"));
        assertTrue(received.get(0), received.get(0).contains("key=111111"));
        // A rejected code starts no activity.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // peek leaves the intent in place for getNextStartedActivity to take.
        next(screen, "138 0013 8000", "123456", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent second = shadowOf(screen).getNextStartedActivity();
        assertEquals(BindingPhoneSecondActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("13800138000", second.getStringExtra("phone"));
        assertEquals("123456", second.getStringExtra("yanzhengma"));
        assertTrue(second.getBooleanExtra("fromBind", false));
    }
}
