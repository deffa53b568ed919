package cn.ralvitor.ecalendar.pad.module.mine.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class PerHomepageActivityTest {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void aCommentersHomepageShowsTheirNameAndTheirLists() throws Exception {
        server = new LocalServer().on("/", null, request -> request.uri.getPath().endsWith("/userinfo/queryV3")
                ? "{\"status\":1000,\"data\":{\"user_base_info\":{\"user_key\":\"k55\",\"nick_name\":\"Lin\",\"city\":\"Hangzhou\"}}}"
                : "{}");
        server.point(url -> AppConfig.apiBaseUrl = url, AppConfig.apiBaseUrl, "/api");
        // what a comment's avatar opens (CommentItemHolder)
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PerHomepageActivity.class)
                .putExtra("fromPage", "wenzhang").putExtra("userKey", "k55");
        PerHomepageActivity homepage = Robolectric.buildActivity(PerHomepageActivity.class, open).setup().get();
        TextView nick = homepage.findViewById(R.id.homepage_nick_txt);
        LocalServer.await(() -> "Lin".equals(nick.getText().toString()));
        ShadowLooper.idleMainLooper();
        assertEquals("Lin", nick.getText().toString());
        assertEquals("the comment, follow and fan lists are built", 3, homepage.getSupportFragmentManager().getFragments().size());
    }
}
