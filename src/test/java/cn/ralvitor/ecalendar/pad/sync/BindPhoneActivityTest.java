package cn.ralvitor.ecalendar.pad.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final List<String> answers = new ArrayList<>();
    private HttpServer server;
    private final String apiBase = AppConfig.apiBase;

    @After
    public void stop() {
        if (server != null) server.stop(0);
        AppConfig.apiBase = apiBase;
        AppConfig.initUrls();
    }

    private void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            InputStream stream = exchange.getRequestBody();
            byte[] buf = new byte[1024];
            for (int n; (n = stream.read(buf)) > 0; ) in.write(buf, 0, n);
            String query = exchange.getRequestURI().getRawQuery();
            byte[] out = answers.remove(0).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
            received.add(exchange.getRequestURI().getPath() + " "
                    + URLDecoder.decode(query != null ? query : in.toString("UTF-8"), "UTF-8"));
        });
        server.start();
        AppConfig.apiBase = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
        AppConfig.initUrls();
    }

    /** Taps next and waits (at most 10 s) until the app's request thread has been answered. */
    private void next(BindPhoneActivity screen, String phone, String code, java.util.function.BooleanSupplier done) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_identify_code)).setText(code);
        screen.findViewById(R.id.btn_next).performClick();
        long end = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
    }

    @Test
    public void aRightCodeLeadsToTheSecondStepWithThePhoneAndCode() throws Exception {
        serve();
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
        assertTrue(received.get(0), received.get(0).contains("usr=13800138000"));
        assertTrue(received.get(0), received.get(0).contains("key=111111"));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        next(screen, "138 0013 8000", "123456", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent second = shadowOf(screen).getNextStartedActivity();
        assertEquals(BindingPhoneSecondActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("13800138000", second.getStringExtra("phone"));
        assertEquals("123456", second.getStringExtra("yanzhengma"));
        assertTrue(second.getBooleanExtra("fromBind", false));
    }
}
