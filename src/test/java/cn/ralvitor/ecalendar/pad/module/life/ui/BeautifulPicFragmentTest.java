package cn.ralvitor.ecalendar.pad.module.life.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.net.request.RequestQueueHolder;

@RunWith(RobolectricTestRunner.class)
public class BeautifulPicFragmentTest {

    private HttpServer server;
    private final String apiHost = AppConfig.apiHost;

    @Before
    public void freshRequestQueue() throws Exception {
        Field holder = RequestQueueHolder.class.getDeclaredField("instance");
        holder.setAccessible(true);
        RequestQueueHolder old = (RequestQueueHolder) holder.get(null);
        if (old != null) old.getRequestQueue().stop();
        holder.set(null, null);
    }

    @After
    public void stop() {
        AppConfig.apiHost = apiHost;
        if (server != null) server.stop(0);
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void todaysPictureAndItsWordsAreShownFromTheGallery() throws Exception {
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 0);
        noon.set(Calendar.MINUTE, 0);
        List<String> asked = Collections.synchronizedList(new ArrayList<>());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/life/circleV2", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            byte[] out = ("{\"status\":1000,\"data\":{\"nowPage\":1,\"hasNext\":0,\"list\":[{\"id\":5,"
                    + "\"content\":\"Sunrise over the bay\",\"img\":\"\",\"show_date\":1,\"time\":" + noon.getTimeInMillis() + "}]}}")
                    .getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(out);
            }
        });
        server.start();
        AppConfig.apiHost = "http://127.0.0.1:" + server.getAddress().getPort();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BeautifulPicFragment fragment = new BeautifulPicFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TextView words = null;
        long end = System.currentTimeMillis() + 10000;
        while ((words = findText(fragment.getView(), "Sunrise over the bay")) == null && System.currentTimeMillis() < end) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }

        assertTrue("the gallery's first page: " + asked, !asked.isEmpty() && asked.get(0).contains("page=1"));
        assertNotNull("today's picture words are on screen", words);
    }
}
