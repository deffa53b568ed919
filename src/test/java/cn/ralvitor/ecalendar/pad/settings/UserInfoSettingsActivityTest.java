package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.sync.SyncPrefs;
import cn.ralvitor.ecalendar.pad.sync.AccountPrefs;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class UserInfoSettingsActivityTest {

    private final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final List<String> answers = new ArrayList<>();
    private LocalServer server;
    private final String apiBase = AppConfig.apiBase;

    @After
    public void stop() {
        if (server != null) server.stop();
        AppConfig.apiBase = apiBase;
        AppConfig.initUrls();
    }

    private void serve() throws Exception {
        server = new LocalServer().on("/api", null, request -> {
            String query = request.uri.getRawQuery();
            String answer = answers.remove(0);
            received.add(request.uri.getPath() + " "
                    + URLDecoder.decode(query != null && !query.isEmpty() ? query : request.body, StandardCharsets.UTF_8));
            return answer;
        });
        AppConfig.apiBase = server.url("/api");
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
        LocalServer.await(() -> !(!"Lily".equals(nick.getText().toString())));
        assertTrue(received.toString(), received.get(0).startsWith("/api/user/info "));
        assertTrue(received.get(0), received.get(0).contains("uid=77001") && received.get(0).contains("acctk=tok-1"));
        assertEquals("Lily", nick.getText().toString());
        assertEquals("Carpe diem", ((TextView) screen.findViewById(R.id.tv_signature)).getText().toString());
    }
}
