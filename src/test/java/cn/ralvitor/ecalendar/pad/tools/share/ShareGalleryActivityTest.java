/*
 * Serves a generated bitmap from a LocalServer as the image of a LifeTimeMainBgBean and opens
 * ShareGalleryActivity through its start method. It checks that the picture is loaded and drawn
 * into each of the four share templates, and that the last template's texts come from the bean's
 * date and content. Pressing ll_other must then start a plain-text ACTION_SEND carrying the
 * content. Fixtures.enableClicks runs before each test so that buttons bound in the screen react
 * to performClick.
 */
package cn.ralvitor.ecalendar.pad.tools.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.DateBean;
import cn.ralvitor.ecalendar.pad.bean.LifeTimeMainBgBean;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class ShareGalleryActivityTest {

    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    /** A 40x30 24-bit BMP whose every byte is below 0x80, so it passes through the server's text body unchanged. */
    private static String picture() {
        // Builds the file as chars, one per byte, starting with the two signature chars.
        StringBuilder b = new StringBuilder("BM");
        int[] header = {3654, 0, 54, 40, 40, 30};
        // Each header value is written as four little-endian chars: its low byte, its next byte,
        // then two zeros. For example, 3654 becomes 70, 14, 0, 0.
        for (int v : header) b.append((char) (v & 0xFF)).append((char) (v >> 8 & 0xFF)).append((char) 0).append((char) 0);
        b.append((char) 1).append((char) 0).append((char) 24).append((char) 0);
        // Twenty-four zero chars complete the header before the pixel data.
        for (int i = 0; i < 24; i++) b.append((char) 0);
        // Writes 30 rows of 120 chars, each char being (x + y) % 128, so no value reaches 0x80.
        // For example, x 100 in row 29 gives 1.
        for (int y = 0; y < 30; y++) for (int x = 0; x < 120; x++) b.append((char) ((x + y) % 128));
        return b.toString();
    }

    @Before
    public void boundButtonsTakeClicks() throws Exception {
        Fixtures.enableClicks();
    }

    @Test
    public void thePictureIsSetInEveryTemplateAndSharedAsText() throws Exception {
        server = new LocalServer().on("/pic.bmp", "image/bmp", request -> picture());
        LifeTimeMainBgBean bean = new LifeTimeMainBgBean();
        bean.content = "Plum blossoms by the lake";
        bean.imageUrl = server.url("/pic.bmp");
        bean.dateBean = new DateBean();
        bean.dateBean.year = 2024;
        bean.dateBean.month = 2;
        bean.dateBean.day = 10;
        bean.dateBean.dayOfWeek = 7;
        bean.dateBean.lunarMonth = "正月";
        bean.dateBean.lunarDay = "初一";

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ShareGalleryActivity.start(caller, bean, true);
        Intent open = shadowOf(caller).getNextStartedActivity();
        ShareGalleryActivity gallery = Robolectric.buildActivity(ShareGalleryActivity.class, open).setup().get();
        // Waits until the picture has arrived and template 3 is a bitmap other than the picture
        // itself; 100 is passed as the wait's limit.
        LocalServer.await(() -> gallery.mPicture != null && gallery.mShareBitmaps[3] != gallery.mPicture, 100);

        assertNotNull("the picture came from the server", gallery.mPicture);
        assertEquals(40, gallery.mPicture.getWidth());
        // Each of the four templates must be a bitmap object distinct from the picture, not the
        // same reference.
        for (int i = 0; i < 4; i++) {
            assertNotSame("template " + i + " drawn over the picture", gallery.mPicture, gallery.mShareBitmaps[i]);
        }
        // mViewContain is read as the view that holds the last template's texts.
        View last = gallery.mViewContain;
        // Year 2024 and month 2 are expected as "2024/02", with the month zero-padded.
        assertEquals("2024/02", ((TextView) last.findViewById(R.id.tv_time_year_month)).getText().toString());
        assertEquals("10", ((TextView) last.findViewById(R.id.tv_time_date)).getText().toString());
        assertEquals("Plum blossoms by the lake", ((TextView) last.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.ll_item_gallery).getVisibility());

        gallery.findViewById(R.id.ll_other).performClick();
        // The send intent is started after the click, so the test waits until one is queued before
        // taking it.
        LocalServer.await(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        Intent send = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).contains("Plum blossoms by the lake"));
    }
}
