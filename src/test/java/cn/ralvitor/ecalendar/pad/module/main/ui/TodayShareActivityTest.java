/*
 * Tests the screen that turns today's calendar info into a shareable card. The first test serves a
 * generated PNG banner from a LocalServer, passes a TodayShareInfo through the intent, and waits
 * for the activity to capture the card as shareBitmap. It then checks the card's texts, writes the
 * share picture with the share button, and expects the screen to finish. The second test answers
 * the banner with a 404 so no card is ever captured, then presses save and expects the failure
 * toast.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import static cn.ralvitor.ecalendar.pad.Fixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.calendar.cache.today.TodayShareInfo;
import cn.ralvitor.ecalendar.pad.module.main.view.PopupView;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class TodayShareActivityTest {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Before
    public void boundButtonsTakeClicks() throws Exception {
        // Runs before every test so that performClick on the bound buttons reaches their handlers.
        Fixtures.enableClicks();
    }

    @Test
    public void theCardIsDrawnOverTheBannerCapturedAndSavedForSharing() throws Exception {
        // A blank 90 by 60 RGB image, PNG-encoded in memory, so the banner URL returns a real
        // decodable picture.
        BufferedImage banner = new BufferedImage(90, 60, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(banner, "png", png);
        server = new LocalServer().on("/banner.png", "image/png", png.toByteArray());

        TodayShareInfo info = new TodayShareInfo();
        info.solarText = "2024年2月10日";
        info.lunarText = "正月初一";
        info.weekText = "星期六";
        info.fortuneScore = "88";
        info.historyText = "历史上的今天";
        info.banner = server.url("/banner.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodayShareActivity.class);
        intent.putExtra("today_info", info);

        TodayShareActivity share = Robolectric.buildActivity(TodayShareActivity.class, intent).setup().get();
        // Waits up to the given bound for the banner download and the capture that follows it;
        // shareBitmap stays null until then.
        LocalServer.await(() -> share.shareBitmap != null, 100);
        assertNotNull("the card is captured once the banner loaded", share.shareBitmap);
        View card = share.mContainerLayout;
        // The card is laid out only to be captured, so it stays GONE on screen even after capture.
        assertEquals(View.GONE, card.getVisibility());
        assertEquals("正月初一", text(card, R.id.today_nong_li_txt));
        assertEquals("星期六", text(card, R.id.today_week_txt));
        assertEquals("88", text(card, R.id.today_fortune_score));
        // fortune colour is never set on info, so this field exercises the fallback path.
        assertEquals("an empty fortune falls back to the default text",
                share.getString(R.string.today_default_own_color_txt), text(card, R.id.fortune_color_txt));
        assertEquals("历史上的今天", text(card, R.id.today_history_txt));

        // The old file is deleted first, so a non-zero length afterwards proves this click wrote
        // it.
        File saved = new File(PopupView.SHARE_IMAGE_PATH);
        saved.delete();
        share.findViewById(R.id.wx_txt).performClick();
        assertTrue("the picture is written for the share", saved.length() > 0);
        // Advances the main looper 200 ms so that any delayed finish after sharing has run before
        // isFinishing is checked.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(share.isFinishing());
    }

    @Test
    public void savingACardThatWasNeverDrawnSaysTheSaveFailed() throws Exception {
        // the banner cannot be had (as when offline), so the card is never drawn
        server = new LocalServer().status(404).on("/banner.png", "");
        TodayShareInfo info = new TodayShareInfo();
        info.solarText = "2024年2月10日";
        info.banner = server.url("/banner.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodayShareActivity.class);
        intent.putExtra("today_info", info);
        TodayShareActivity share = Robolectric.buildActivity(TodayShareActivity.class, intent).setup().get();
        // The write permission is granted so the save reaches the missing-card branch instead of
        // stopping at a permission request.
        shadowOf(share.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowLooper.idleMainLooper();

        share.findViewById(R.id.down_txt).performClick();
        // The toast is raised through the looper, so the test polls until one exists before
        // comparing its text.
        LocalServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(share.getString(R.string.save_to_photo_fail), ShadowToast.getTextOfLatestToast());
    }
}
