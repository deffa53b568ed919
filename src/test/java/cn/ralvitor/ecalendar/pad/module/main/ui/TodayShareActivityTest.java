package cn.ralvitor.ecalendar.pad.module.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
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

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import cn.ralvitor.ecalendar.pad.calendar.cache.today.TodayShareInfo;
import cn.ralvitor.ecalendar.pad.module.main.view.PopupView;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class TodayShareActivityTest {

    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    /** Runs the main looper, waiting (no sleep) for posts from the loader threads, until done or 10 s. */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ((ShadowPausedLooper) shadowOf(Looper.getMainLooper())).poll(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theCardIsDrawnOverTheBannerCapturedAndSavedForSharing() throws Exception {
        BufferedImage banner = new BufferedImage(90, 60, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(banner, "png", png);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/banner.png", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.size());
            OutputStream os = exchange.getResponseBody();
            os.write(png.toByteArray());
            os.close();
        });
        server.start();

        TodayShareInfo info = new TodayShareInfo();
        info.solarText = "2024年2月10日";
        info.lunarText = "正月初一";
        info.weekText = "星期六";
        info.fortuneScore = "88";
        info.historyText = "历史上的今天";
        info.banner = "http://127.0.0.1:" + server.getAddress().getPort() + "/banner.png";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodayShareActivity.class);
        intent.putExtra("today_info", info);

        TodayShareActivity share = Robolectric.buildActivity(TodayShareActivity.class, intent).setup().get();
        await(() -> share.shareBitmap != null);
        assertNotNull("the card is captured once the banner loaded", share.shareBitmap);
        View card = share.mContainerLayout;
        assertEquals(View.GONE, card.getVisibility());
        assertEquals("正月初一", text(card, R.id.today_nong_li_txt));
        assertEquals("星期六", text(card, R.id.today_week_txt));
        assertEquals("88", text(card, R.id.today_fortune_score));
        assertEquals("an empty fortune falls back to the default text",
                share.getString(R.string.today_default_own_color_txt), text(card, R.id.fortune_color_txt));
        assertEquals("历史上的今天", text(card, R.id.today_history_txt));

        File saved = new File(PopupView.SHARE_IMAGE_PATH);
        saved.delete();
        share.findViewById(R.id.wx_txt).performClick();
        assertTrue("the picture is written for the share", saved.length() > 0);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(share.isFinishing());
    }
}
