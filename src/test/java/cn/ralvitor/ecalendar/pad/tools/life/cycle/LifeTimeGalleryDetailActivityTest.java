/*
 * Checks that the time gallery reached from the today view opens on pictures fetched from the
 * gallery URL. A local server returns two posts dated one day and two days back. The today view is
 * placed in a bare activity and its gallery button is clicked, and the gallery activity is built
 * from the intent that click started. The newer post must be the selected page, with the older one
 * as the page before it.
 */
package cn.ralvitor.ecalendar.pad.tools.life.cycle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.MyFlowViewHorizontal;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.tools.life.TodayListView;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class LifeTimeGalleryDetailActivityTest {

    private LocalServer server;
    private TodayListView today;

    @After
    public void stop() {
        if (server != null) server.stop();
        // The today view is built outside any activity lifecycle, so it is destroyed here by hand.
        if (today != null) today.onDestroy();
    }

    private static String content(View page) {
        return ((TextView) page.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void theTodayListsTimeGalleryOpensOnThePicturesFetchedForIt() throws Exception {
        // day is one day in milliseconds; it gives the two posts times of one and two days before
        // now.
        long now = System.currentTimeMillis(), day = 86400000L;
        server = new LocalServer().on("/main/bg/gallery", "{\"status\":1000,\"data\":{\"post\":{\"data\":["
                + "{\"id\":1,\"content\":\"Morning light\",\"show_date\":1,\"time\":" + (now - day) + "},"
                + "{\"id\":2,\"content\":\"Harbour at dusk\",\"show_date\":1,\"time\":" + (now - 2 * day) + "}]}}}");
        server.point(url -> AppConfig.mainBgGalleryUrl = url, AppConfig.mainBgGalleryUrl, "/main/bg/gallery");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Drops any cached gallery, so the screen has to use the server's answer.
        CacheManager.getInstance(activity).remove("MainBgTimeGallery");
        today = new TodayListView(activity);
        activity.setContentView(today.getView());
        // Runs work the today view posted to the main thread before its button is clicked.
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.iv_time_gallery).performClick();
        LifeTimeGalleryDetailActivity gallery = Robolectric.buildActivity(LifeTimeGalleryDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        MyFlowViewHorizontal pages = gallery.findViewById(R.id.myflowview);
        // Waits until the selected page shows the newer post, which happens once the fetched list
        // has been bound.
        LocalServer.await(() -> "Morning light".equals(content(pages.getNowSelectView())));

        assertEquals("the latest picture shows", "Morning light", content(pages.getNowSelectView()));
        assertEquals("the one before is a swipe away", "Harbour at dusk", content(pages.getPreView()));
    }
}
