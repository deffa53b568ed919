package cn.ralvitor.ecalendar.pad.night;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.night.bean.RadioItemBean;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class NightTalkMainActivityTest {

    private HttpServer server;
    private final String url = AppConfig.NIGHT_TALK_RADIO_URL;

    @After
    public void stop() {
        AppConfig.NIGHT_TALK_RADIO_URL = url;
        NightTalkManager.reset();
        if (server != null) server.stop(0);
    }

    /** Runs the main looper, waiting (no sleep) for posts from the request threads, until done or 10 s. */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
            ShadowLooper.idleMainLooper();
        }
    }

    private static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a == null ? 0 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void theProgrammeListPutsTonightsShowBeforeThePastOnes() throws Exception {
        NightTalkManager.reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/night/talk/radio", exchange -> {
            byte[] out = ("{\"status\":1000,\"data\":{\"default_title\":\"Night talk\","
                    + "\"current_program\":{\"id\":11,\"title\":\"Moonlight letters\",\"ready_topic\":\"letters\",\"content_model\":{}},"
                    + "\"past_period_program\":[{\"id\":10,\"title\":\"Rain on tiles\",\"content_model\":{}}]}}").getBytes("UTF-8");
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        AppConfig.NIGHT_TALK_RADIO_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/night/talk/radio";

        NightTalkMainActivity screen = Robolectric.buildActivity(NightTalkMainActivity.class).setup().get();
        ListView history = screen.findViewById(R.id.ls_history);
        await(() -> rows(history) == 2);

        assertEquals(2, rows(history));
        int first = history.getHeaderViewsCount();
        assertEquals("Moonlight letters", ((RadioItemBean) history.getAdapter().getItem(first)).title);
        assertEquals("Rain on tiles", ((RadioItemBean) history.getAdapter().getItem(first + 1)).title);
    }
}
