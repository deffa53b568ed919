/*
 * Checks that picking a followed channel in the channel manager finishes the manager and brings
 * the life tab page to that channel's tab. freshCache clears CacheManager's static instance by
 * reflection before each test, so cached data from another test cannot stand in for the served
 * tabs. The server answers the tab list and the channel list, and the test chains LifeTabActivity
 * to ChannelManageActivity through the intent the tab page starts.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.module.calendar.ui.LifeTabActivity;
import cn.ralvitor.ecalendar.pad.tools.tag.ChannelManageActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class LifeMoreTagsFragmentTest {

    /**
     * Two tabs, ids 5 and 8, so the pager gets two pages.
     */
    private static final String TABS = "{\"status\":1000,\"data\":{\"tab\":["
            + "{\"id\":5,\"name\":\"健康\"},{\"id\":8,\"name\":\"科技\"}]}}";
    /**
     * The same two channels followed and one more not followed.
     */
    private static final String CHANNELS = "{\"status\":1000,\"data\":{\"follow_tabs\":["
            + "{\"id\":5,\"name\":\"健康\"},{\"id\":8,\"name\":\"科技\"}],\"un_follow_tabs\":[{\"id\":9,\"name\":\"旅行\"}]}}";

    private LocalServer server;

    @Before
    public void freshCache() throws Exception {
        // Clears the private static field named instance, so the next use of CacheManager starts
        // from nothing.
        java.lang.reflect.Field instance = CacheManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void aChannelPickedInTheManagerIsShown() throws Exception {
        server = new LocalServer().on("/life/timeline", null, request -> TABS)
                .on("/channel/list", null, request -> CHANNELS);
        server.point(url -> AppConfig.LIFE_TIMELINE_URL = url, AppConfig.LIFE_TIMELINE_URL, "/life/timeline");
        server.point(url -> AppConfig.channelListUrl = url, AppConfig.channelListUrl, "/channel/list");
        LifeTabActivity page = Robolectric.buildActivity(LifeTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeTabActivity.class)).setup().get();
        ViewPager pager = page.findViewById(R.id.viewPager);
        // The adapter arrives after the tab list loads, so the test waits for it and for both
        // pages.
        LocalServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(0, pager.getCurrentItem());

        // tv_more opens the channel manager; the intent it starts is used to build that screen.
        page.findViewById(R.id.tv_more).performClick();
        ChannelManageActivity manager = Robolectric.buildActivity(ChannelManageActivity.class,
                Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView channels = manager.findViewById(R.id.recyclerView);
        // Waits until the manager's list has laid out all five children.
        LocalServer.await(() -> channels.getChildCount() == 5);
        // Child 2 holds the second followed channel, the pager's second tab.
        TextView technology = channels.getChildAt(2).findViewById(R.id.tv_title);
        assertEquals("科技", technology.getText().toString());
        technology.performClick();

        assertTrue(manager.isFinishing());
        // The pager moved to index 1, the picked channel's tab.
        assertEquals(1, pager.getCurrentItem());
    }
}
