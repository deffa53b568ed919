package cn.ralvitor.ecalendar.pad.tools.life;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bus.event.ChannelSortEvent;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.module.calendar.ui.LifeTabActivity;
import cn.ralvitor.padcalendar.R;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class LifeMoreTagsFragmentTest {

    private static final String TABS = "{\"status\":1000,\"data\":{\"tab\":["
            + "{\"id\":5,\"name\":\"健康\"},{\"id\":8,\"name\":\"科技\"}]}}";

    private LocalServer server;

    @Before
    public void freshCache() throws Exception {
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
        server = new LocalServer().on("/life/timeline", null, request -> TABS);
        server.point(url -> AppConfig.LIFE_TIMELINE_URL = url, AppConfig.LIFE_TIMELINE_URL, "/life/timeline");
        LifeTabActivity page = Robolectric.buildActivity(LifeTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeTabActivity.class)).setup().get();
        ViewPager pager = page.findViewById(R.id.viewPager);
        LocalServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(0, pager.getCurrentItem());

        page.findViewById(R.id.tv_more).performClick();
        Intent manager = Shadows.shadowOf(page).getNextStartedActivity();
        // What ChannelItemClickListener posts when a channel is tapped in the unchanged manager.
        ChannelSortEvent picked = new ChannelSortEvent();
        picked.type = 1;
        picked.tagId = 8;
        picked.fromSource = manager.getIntExtra("from", -1);
        EventBus.getDefault().post(picked);

        assertEquals(1, pager.getCurrentItem());
    }
}
