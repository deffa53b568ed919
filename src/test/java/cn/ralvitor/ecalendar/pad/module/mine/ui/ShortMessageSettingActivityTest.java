/*
 * Tests the SMS reminder settings screen against a JDK HttpServer that replies with queued answers
 * in request order and records each request's path and body. The first test checks that the stored
 * reminder fills the form, and that saving an edited phone sends all of the reminder's fields with
 * the new number and then shows the success dialog. The second test removes the active network and
 * checks that the loading dialog is dismissed. The @After hook stops the server and restores
 * AppConfig.lizhiApi, then rebuilds the URLs derived from it.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.common.ConfirmDialog;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class ShortMessageSettingActivityTest {

    /**
     * Written on the server's handler thread and read on the test thread, hence the synchronized
     * wrapper.
     */
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    /**
     * Answers are consumed front first, one per request; each test queues them before the screen
     * starts.
     */
    private final List<String> answers = new ArrayList<>();
    private HttpServer server;
    private final String lizhiApi = AppConfig.lizhiApi;

    @After
    public void stop() {
        if (server != null) server.stop(0);
        AppConfig.lizhiApi = lizhiApi;
        // initUrls rebuilds the URLs derived from lizhiApi, so restoring the field alone would
        // leave them pointing at the stopped server.
        AppConfig.initUrls();
    }

    private void serve() throws Exception {
        // Port 0 lets the OS pick a free port; the chosen port is read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context matches every path under /api, so one handler serves both the list and save
        // requests.
        server.createContext("/api", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            InputStream stream = exchange.getRequestBody();
            byte[] buf = new byte[1024];
            // The whole body is read before replying; read returns -1 at the end of the stream,
            // which stops the loop.
            for (int n; (n = stream.read(buf)) > 0; ) in.write(buf, 0, n);
            String query = exchange.getRequestURI().getRawQuery();
            // Takes the next queued answer; a request arriving with the queue empty throws
            // IndexOutOfBoundsException inside the handler.
            byte[] out = answers.remove(0).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
            // Each record is the path, a space, then the body; the save test splits on that first
            // space.
            received.add(exchange.getRequestURI().getPath() + " " + in.toString("UTF-8"));
        });
        server.start();
        AppConfig.lizhiApi = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
        // Must follow the assignment, or the derived URLs keep the old base.
        AppConfig.initUrls();
    }

    /** Runs the main looper until the app's request has been answered and shown (at most 10 s). */
    private static void await(java.util.function.BooleanSupplier done) {
        // A ten second deadline in nanoseconds; on timeout it returns quietly and the following
        // assertion reports the failure.
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            // Yields between idles so the server and network threads can progress while the main
            // looper is drained.
            Thread.yield();
        }
    }

    @Before
    public void boundButtonsTakeClicks() throws Exception {
        Fixtures.enableClicks();
    }

    @Test
    public void theStoredReminderIsShownAndAnEditedPhoneIsSaved() throws Exception {
        serve();
        // First answer is for the reminder query made on start, second for the save.
        answers.add("{\"status\":1000,\"data\":{\"user_name\":\"Mum\",\"relation\":\"妈妈\","
                + "\"send_time\":\"08:00\",\"city_key\":\"101010100\",\"city_name\":\"北京\",\"phone\":\"13800138000\"}}");
        answers.add("{\"status\":1000}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortMessageSettingActivity.class);
        ShortMessageSettingActivity screen = Robolectric.buildActivity(ShortMessageSettingActivity.class, intent).setup().get();
        EditText phone = screen.findViewById(R.id.et_input_phone);
        await(() -> phone.getText().length() > 0);
        // The received string is passed as the failure message so a wrong path is shown in the
        // report.
        assertTrue(received.get(0), received.get(0).startsWith("/api/short/message/list"));
        assertEquals("13800138000", ((EditText) screen.findViewById(R.id.et_input_phone)).getText().toString());
        assertEquals("北京", ((TextView) screen.findViewById(R.id.short_message_adress_tv)).getText().toString());

        // The edit control is pressed first so the phone field takes the new number.
        screen.findViewById(R.id.short_message_edit_tv).performClick();
        ((EditText) screen.findViewById(R.id.et_input_phone)).setText("13900139000");
        ShadowLooper.idleMainLooper();
        screen.findViewById(R.id.short_message_save_tv).performClick();
        await(() -> received.size() > 1);
        assertTrue(received.get(1), received.get(1).startsWith("/api/send/short/message "));
        // The save body follows the first space of the record and is parsed as JSON to compare
        // each field.
        JSONObject sent = new JSONObject(received.get(1).substring(received.get(1).indexOf(' ') + 1));
        assertEquals("13900139000", sent.getString("phone"));
        assertEquals("Mum", sent.getString("user_name"));
        assertEquals("101010100", sent.getString("city_key"));
        assertEquals("北京", sent.getString("city_name"));
        assertEquals("08:00", sent.getString("send_time"));
        // Every field except the phone must match the stored reminder, so saving keeps what was
        // loaded.
        assertEquals("妈妈", sent.getString("relation"));

        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String title = ((TextView) dialog.findViewById(R.id.textView1)).getText().toString();
        assertTrue(title, title.startsWith(screen.getString(R.string.short_message_save_success_dialog_title)));
    }

    @Test
    public void offlineTheFailedQueryTakesTheLoadingDialogDown() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the query fails at once, without using a server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortMessageSettingActivity.class);
        Robolectric.buildActivity(ShortMessageSettingActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        // Advances three seconds of clock so that any delayed dismissal has run.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue("the loading dialog is still up", latest == null || !latest.isShowing());
    }
}
