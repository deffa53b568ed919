package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class UserInfoSettingsActivityTest {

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
                    + URLDecoder.decode(query != null && !query.isEmpty() ? query : in.toString("UTF-8"), "UTF-8"));
        });
        server.start();
        AppConfig.apiBase = "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
        AppConfig.initUrls();
    }

    @Test
    public void theSignedInUsersProfileIsFetchedAndShown() throws Exception {
        serve();
        answers.add("{\"status\":\"1000\",\"data\":{\"uid\":\"77001\",\"nk_name\":\"Lily\","
                + "\"personal_sign\":\"Carpe diem\",\"sex\":0}}");
        for (int i = 0; i < 5; i++) answers.add("{\"status\":\"1000\"}");
        // Signed in as the login form leaves it.
        SyncPrefs prefs = SyncPrefs.getInstance(RuntimeEnvironment.getApplication());
        prefs.setUserId("77001");
        prefs.setAccessToken("tok-1");
        AccountPrefs.getInstance(RuntimeEnvironment.getApplication()).setUserUid("77001");
        AccountPrefs.getInstance(RuntimeEnvironment.getApplication()).setUserAcctk("tok-1");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoSettingsActivity.class);
        UserInfoSettingsActivity screen = Robolectric.buildActivity(UserInfoSettingsActivity.class, intent).setup().get();
        TextView nick = screen.findViewById(R.id.tv_nickName);
        long end = System.nanoTime() + 10_000_000_000L;
        while (!"Lily".equals(nick.getText().toString()) && System.nanoTime() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        assertTrue(received.toString(), received.get(0).startsWith("/api/user/info "));
        assertTrue(received.get(0), received.get(0).contains("uid=77001") && received.get(0).contains("acctk=tok-1"));
        assertEquals("Lily", nick.getText().toString());
        assertEquals("Carpe diem", ((TextView) screen.findViewById(R.id.tv_signature)).getText().toString());
    }
}
