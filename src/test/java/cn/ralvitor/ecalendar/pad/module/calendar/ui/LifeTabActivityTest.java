package cn.ralvitor.ecalendar.pad.module.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class LifeTabActivityTest {

    private static final String MAIN_DATA = "{\"status\":1000,\"data\":{\"cards\":["
            + "{\"id\":5,\"card_type\":9,\"list\":[{\"id\":7001,\"item_id\":7001,\"title\":\"养生之道\"}]},"
            + "{\"id\":6,\"card_type\":13,\"list\":[]}]}}";
    private static final String TABS = "{\"status\":1000,\"data\":{\"tab\":["
            + "{\"id\":5,\"name\":\"健康\"},{\"id\":32,\"name\":\"推荐\"}]}}";

    private HttpServer server;
    private final String saved = AppConfig.LIFE_TIMELINE_URL;

    @After
    public void stop() {
        AppConfig.LIFE_TIMELINE_URL = saved;
        if (server != null) server.stop(0);
    }

    /** Runs the main looper, waiting (no sleep) for posts from the loader threads, until done or 10 s. */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theCachedArticlesPutTheirChannelFirstAmongTheServersTabs() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/life/timeline", exchange -> {
            byte[] out = TABS.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
        AppConfig.LIFE_TIMELINE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/life/timeline";
        CacheManager.getInstance(RuntimeEnvironment.getApplication())
                .save("MainDataPagerView", MAIN_DATA, System.currentTimeMillis());

        LifeTabActivity page = Robolectric.buildActivity(LifeTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeTabActivity.class)).setup().get();
        ViewPager pager = page.findViewById(R.id.viewPager);
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);

        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("the article channel leads", "推荐", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("健康", pager.getAdapter().getPageTitle(1).toString());
        assertTrue(((TextView) page.findViewById(R.id.nl_title_txt)).getText().toString()
                .contains(page.getString(R.string.str_year)));
    }
}
