package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.sync.account.AccountManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class UserInfoSettingsActivityReloadTest {

    private final AtomicInteger infoAsked = new AtomicInteger();
    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void aProfileFetchedElsewhereIsShown() throws Exception {
        server = new LocalServer().on("/api", null, request -> !request.uri.getPath().endsWith("/user/info")
                ? "{\"status\":\"1000\"}"
                : "{\"status\":\"1000\",\"data\":{\"uid\":\"77001\",\"nk_name\":\""
                + (infoAsked.incrementAndGet() == 1 ? "Lily" : "Rose") + "\",\"sex\":0}}");
        server.point(url -> {
            AppConfig.apiBase = url;
            AppConfig.initUrls();
        }, AppConfig.apiBase, "/api");
        Fixtures.signIn("77001", "tok-1");
        UserInfoSettingsActivity screen = Robolectric.buildActivity(UserInfoSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserInfoSettingsActivity.class)).setup().get();
        TextView nick = screen.findViewById(R.id.tv_nickName);
        LocalServer.await(() -> "Lily".equals(nick.getText().toString()));
        assertEquals("Lily", nick.getText().toString());

        // What MyBindingWXActivity does after a WeChat binding: the profile is fetched again, no callback.
        AccountManager.loginWithToken("77001", "tok-1", null, screen);
        LocalServer.await(() -> "Rose".equals(nick.getText().toString()));

        assertEquals("Rose", nick.getText().toString());
    }
}
