/*
 * Checks that the birthday SMS screen loads a greeting from the local API server and sends it
 * through the SMS app to the number typed in. The server answers requests from the answers list in
 * order and records each request line in received, so the answer must be queued before the screen
 * asks.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class BirthdaySmsActivityTest {

    /**
     * Synchronized, because the server's thread adds to it while the test thread reads it.
     */
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /**
     * Filled on the test thread before any request is made, so it has no lock.
     */
    private final List<String> answers = new ArrayList<>();
    private LocalServer server;

    @After
    public void stop() {
        // Runs even when the test fails, so a live server never carries over to the next test.
        if (server != null) server.stop();
    }

    @Test
    public void theServersGreetingIsOfferedAndSentAsAnSmsToTheTypedNumber() throws Exception {
        server = LocalServer.api(answers, received);
        // Status 1000 with a single greeting item; that item's content is what the SMS field must
        // show.
        answers.add("{\"status\":1000,\"desc\":\"\",\"data\":[{\"id\":7,\"content\":\"Happy birthday, Mum!\"}]}");
        int id = Fixtures.storeEntry("Mum", 2, 1960, 3, 8, bean -> {
            bean.subCatId = 1003;
            // An empty data string gives the birthday no stored extras, so the greeting comes only
            // from the server.
            bean.data = "";
        });

        // As BirthdaySmsActivity.start puts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BirthdaySmsActivity.class).putExtra("dataId", id);
        BirthdaySmsActivity screen = Robolectric.buildActivity(BirthdaySmsActivity.class, intent).setup().get();
        EditText sms = screen.findViewById(R.id.et_sms);
        // The greeting arrives off the main thread, so the test waits until the field has text
        // instead of reading it at once.
        LocalServer.await(() -> !(sms.getText().length() == 0));
        assertEquals("Happy birthday, Mum!", sms.getText().toString());
        // The first request line must name the greeting list path, which shows which endpoint the
        // screen called.
        assertTrue(received.get(0), received.get(0).startsWith("/api/birth/sms/list "));

        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800138000");
        // The send row builds a SENDTO intent with the smsto: number and the greeting as sms_body,
        // which the assertions read.
        screen.findViewById(R.id.rl_sms).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        assertEquals("smsto:13800138000", send.getData().toString());
        assertEquals("Happy birthday, Mum!", send.getStringExtra("sms_body"));
    }
}
