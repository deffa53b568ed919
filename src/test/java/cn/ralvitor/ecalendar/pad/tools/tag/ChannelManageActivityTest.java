/*
 * Drives the life feed through to its channel manager against a LocalServer that answers two paths
 * with canned JSON. The test points the static AppConfig URLs at those paths and opens
 * LifeTabActivity. It waits for the pager to hold the one timeline tab, then taps "more" and
 * builds the ChannelManageActivity from the intent that tap started. Once the manager's list is
 * filled, it taps edit and checks the button label and a row's edit mark. The server is kept in a
 * field so the @After method can stop it.
 */
package cn.ralvitor.ecalendar.pad.tools.tag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.module.calendar.ui.LifeTabActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class ChannelManageActivityTest {

    /**
     * Created inside the test and stopped in stop(); it stays null if the test fails before the
     * server is built.
     */
    private LocalServer server;

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void theFeedsMoreButtonOpensTheChannelsAndEditShowsTheirEditMarks() throws Exception {
        server = new LocalServer()
                .on("/life/timeline", "{\"status\":1000,\"data\":{\"tab\":[{\"id\":5,\"name\":\"健康\"}]}}")
                .on("/channel/list", "{\"status\":1000,\"data\":{\"follow_tabs\":[{\"id\":5,\"name\":\"健康\",\"editable\":1},"
                        + "{\"id\":8,\"name\":\"科技\",\"editable\":1}],\"un_follow_tabs\":[{\"id\":9,\"name\":\"旅行\"}]}}");
        // Points AppConfig's static timeline URL at the server's /life/timeline path, so the
        // feed's load gets the one-tab reply above.
        server.point(url -> AppConfig.LIFE_TIMELINE_URL = url, AppConfig.LIFE_TIMELINE_URL, "/life/timeline");
        server.point(url -> AppConfig.channelListUrl = url, AppConfig.channelListUrl, "/channel/list");
        Fixtures.enableClicks();
        // Tabs an earlier test saved would fill the pager at once and refresh from the server while the button is tapped
        Fixtures.freshResponseCache();
        LifeTabActivity feed = Robolectric.buildActivity(LifeTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeTabActivity.class)).setup().get();
        ViewPager tabs = feed.findViewById(R.id.viewPager);
        // Waits for exactly the single tab (id 5) of the timeline reply; tapping "more" before the
        // feed has loaded would race that load.
        LocalServer.await(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 1);
        feed.findViewById(R.id.tv_more).performClick();
        Intent open = shadowOf(feed).getNextStartedActivity();
        assertEquals(ChannelManageActivity.class.getName(), open.getComponent().getClassName());

        ChannelManageActivity manager = Robolectric.buildActivity(ChannelManageActivity.class, open).setup().get();
        RecyclerView list = manager.findViewById(R.id.recyclerView);
        // Five is the count the adapter reaches once the /channel/list reply, with two followed
        // channels and one unfollowed channel, is shown.
        LocalServer.await(() -> list.getAdapter().getItemCount() == 5);
        // Runs the main-looper work still queued so the RecyclerView has laid out its rows before
        // getChildAt(1) is read below.
        ShadowLooper.idleMainLooper();
        manager.findViewById(R.id.tv_edit).performClick();
        // In edit mode the same button reads the finish string, read through the decor view.
        assertEquals(manager.getString(R.string.finish), Fixtures.text(manager.getWindow().getDecorView(), R.id.tv_edit));
        assertEquals("the followed channels show their edit mark", View.VISIBLE,
                list.getChildAt(1).findViewById(R.id.img_edit).getVisibility());
    }
}
