/*
 * Opens the video tab of the life screen against a LocalServer. The server answers the timeline
 * path with the single tab in TABS and the video list path with a function chosen by each test.
 * openVideoTab points both AppConfig URLs at the server, builds the activity with tab id 101 and
 * polls until the tab's VideoListFragment has a view. The feed and shown helpers then read the
 * RecyclerView inside mRefreshRecyclerView. The tests cover the first headline page, a pull to
 * refresh, a tap on the empty view, a pull up past the last page followed by a pull down, and the
 * video cache listeners after the activity is recreated. Before each test the singletons are
 * cleared and video is switched on; afterwards video is switched off and the server is stopped.
 */
package cn.ralvitor.ecalendar.pad.module.video.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.module.video.component.adapter.VideoListAdapter;
import cn.ralvitor.ecalendar.pad.module.calendar.ui.LifeTabActivity;
import cn.ralvitor.ecalendar.pad.tools.life.LifeMoreTagsFragment;
import cn.ralvitor.ecalendar.pad.video.cache.VideoCache;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class VideoListFragmentTest {

    /**
     * Its single tab id, 101, matches the tab_id extra passed in openVideoTab.
     */
    private static final String TABS = "{\"status\":1000,\"data\":{\"tab\":[{\"id\":101,\"name\":\"视频\"}]}}";
    /**
     * hasMore 1 says more pages exist; the two posts, with praise counts 4 and 9, feed the row
     * checks.
     */
    private static final String VIDEOS = "{\"status\":1000,\"data\":{\"hasMore\":1,\"list\":["
            + "{\"post_id\":31,\"action_type\":\"post\",\"title\":\"Lantern festival\",\"stats\":{\"praise\":4}},"
            + "{\"post_id\":32,\"action_type\":\"post\",\"title\":\"Dragon boats\",\"stats\":{\"praise\":9}}]}}";
    /**
     * The same two posts with hasMore 0, which marks them as the last page.
     */
    private static final String LAST_VIDEOS = VIDEOS.replace("\"hasMore\":1", "\"hasMore\":0");
    private static final String NO_VIDEOS = "{\"status\":1000,\"data\":{\"hasMore\":0,\"list\":[]}}";

    private LocalServer server;

    @Before
    public void freshCache() throws Exception {
        // Sets the private static instance field to null by reflection; this depends on the field
        // keeping the name instance.
        Field instance = CacheManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The feed a test loads is kept as the next start's cache; each test starts without it.
        Field settings = SettingsManager.class.getDeclaredField("instance");
        settings.setAccessible(true);
        settings.set(null, null);
        LocalServer.freshRequestQueue();
        // Video is switched on before any screen opens; stop switches it off again.
        VideoCache.getInstance().setVideoOpen(true);
    }

    @After
    public void stop() {
        VideoCache.getInstance().setVideoOpen(false);
        if (server != null) server.stop();
    }

    @Test
    public void theVideoTabShowsTheHeadlineFeedOfTheServer() throws Exception {
        List<String> asked = new ArrayList<>();
        VideoListFragment videos = openVideoTab(request -> {
            // Logs the query and the body together, so page and location are found whichever one
            // carries them.
            asked.add(request.uri.getRawQuery() + "&" + request.body);
            return VIDEOS;
        });
        LocalServer.await(() -> feed(videos) != null && feed(videos).getItemCount() == 2, 1000);

        // Exactly one feed request is expected; the first load must not ask twice.
        assertEquals(1, asked.size());
        assertTrue("the first headline page", asked.get(0).contains("location=headline") && asked.get(0).contains("page=1"));
        RecyclerView.Adapter rows = feed(videos);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getItemCount(); i++) {
            // Rows are created and bound straight from the adapter rather than laid out, so every
            // item is read whatever the screen height.
            RecyclerView.ViewHolder row = rows.createViewHolder(videos.mRefreshRecyclerView.getRecyclerView(), rows.getItemViewType(i));
            rows.bindViewHolder(row, i);
            shown.add(Fixtures.text(row.itemView, R.id.video_title_txt) + " " + Fixtures.text(row.itemView, R.id.video_praise_txt));
        }
        // Each praise count is expected to be followed by the 赞 suffix.
        assertEquals("[Lantern festival 4赞, Dragon boats 9赞]", shown.toString());
    }

    @Test
    public void aPullForAFreshFeedShowsTheFreshVideos() throws Exception {
        AtomicBoolean published = new AtomicBoolean();
        // The flag is read when each request arrives, so setting it after the first load changes
        // only later answers.
        VideoListFragment videos = openVideoTab(request -> published.get() ? VIDEOS.replace("Lantern festival", "Moon cakes") : VIDEOS);
        LocalServer.await(() -> feed(videos) != null && feed(videos).getItemCount() == 2, 1000);
        assertEquals("[Lantern festival, Dragon boats]", shown(videos).toString());

        published.set(true);
        Fixtures.pullDown(videos.mRefreshRecyclerView);
        // Waits on the adapter's first item rather than on views, because views are only laid out
        // when shown runs.
        LocalServer.await(() -> "Moon cakes".equals(((VideoListAdapter) feed(videos)).getItems().get(0).title), 1000);

        assertEquals("[Moon cakes, Dragon boats]", shown(videos).toString());
    }

    @Test
    public void videosThatArriveOnATapOfTheEmptyFeedAreShown() throws Exception {
        AtomicBoolean published = new AtomicBoolean();
        VideoListFragment videos = openVideoTab(request -> published.get() ? VIDEOS : NO_VIDEOS);
        View empty = videos.mRefreshRecyclerView.findViewById(R.id.rl_empty);
        // NO_VIDEOS carries an empty list, so the empty view is expected instead of rows.
        LocalServer.await(() -> empty.isShown(), 1000);
        assertEquals("暂无数据", Fixtures.text(videos.mRefreshRecyclerView, R.id.tv_empty));

        published.set(true);
        // The tap is expected to ask for the feed again, which is now answered with VIDEOS.
        empty.performClick();
        LocalServer.await(() -> feed(videos).getItemCount() == 2, 1000);

        assertTrue("the videos are shown", videos.mRefreshRecyclerView.getRecyclerView().isShown());
        // Once rows are shown, the loading indicator must also be gone.
        assertEquals(View.GONE, videos.mRefreshRecyclerView.findViewById(R.id.refresh_loading_view).getVisibility());
    }

    @Test
    public void pullingUpPastTheLastPageLeavesThePullDownForAFreshFeed() throws Exception {
        List<String> asked = new ArrayList<>();
        VideoListFragment videos = openVideoTab(request -> {
            asked.add(request.uri.getRawQuery() + "&" + request.body);
            return LAST_VIDEOS;
        });
        LocalServer.await(() -> feed(videos) != null && feed(videos).getItemCount() == 2, 1000);
        // Gives the main looper a second of time, so work delayed by the first load ends before
        // any drag.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The server said this page was the last: a drag up for more, then a drag down for a fresh feed.
        Fixtures.pullUp(videos.mRefreshRecyclerView);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Fixtures.pullDown(videos.mRefreshRecyclerView);
        LocalServer.await(() -> asked.size() == 2);

        assertEquals("the fresh feed is asked for", 2, asked.size());
        // If the pull up had asked for page 2, that request would be the second entry, and this
        // check for page=1 would fail.
        assertTrue(asked.get(1), asked.get(1).contains("page=1"));
    }

    @Test
    public void theVideoListOfAScreenThatIsGoneNoLongerListensForTheVideoScreens() throws Exception {
        VideoListFragment videos = openVideoTab(request -> VIDEOS);
        LocalServer.await(() -> feed(videos) != null, 1000);
        // The fragment must be registered while its screen is alive; otherwise the later check
        // would pass without proving anything.
        assertTrue(Fixtures.videoCacheListeners().contains(videos));

        // Turning the tablet builds the screen and its video list anew.
        videos.getActivity().recreate();
        ShadowLooper.idleMainLooper();

        // videos still refers to the fragment from before recreate, so this checks that the old
        // fragment was removed.
        assertFalse("the old list, and its screen, are let go", Fixtures.videoCacheListeners().contains(videos));
    }

    /** Opens the video tab of the life screen; the server answers the tabs with TABS and each feed request with answer. */
    private VideoListFragment openVideoTab(Function<LocalServer.Request, String> answer) throws Exception {
        // The timeline handler ignores its request and always answers TABS; only the video list
        // answer varies by test.
        server = new LocalServer().on("/life/timeline", null, request -> TABS).on("/video/list", null, answer);
        server.point(url -> AppConfig.LIFE_TIMELINE_URL = url, AppConfig.LIFE_TIMELINE_URL, "/life/timeline");
        server.point(url -> AppConfig.VIDEO_LIST_URL = url, AppConfig.VIDEO_LIST_URL, "/video/list");
        LifeTabActivity page = Robolectric.buildActivity(LifeTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeTabActivity.class).putExtra("tab_id", "101"))
                .setup().get();
        // The tabs arrive over the network, so the fragment appears later; both the fragment and
        // its view are awaited.
        LocalServer.await(() -> videoList(page) != null && videoList(page).getView() != null);
        return videoList(page);
    }

    private static VideoListFragment videoList(LifeTabActivity page) {
        // Returns null until the tags fragment is added under this tag, which lets the await keep
        // polling.
        Fragment tags = page.getSupportFragmentManager().findFragmentByTag("lifeMoreTagsContentFragment");
        if (tags == null) return null;
        // Returns the first VideoListFragment among the child fragments, or null if none is
        // attached yet.
        for (Fragment f : ((LifeMoreTagsFragment) tags).getChildFragmentManager().getFragments()) {
            if (f instanceof VideoListFragment) return (VideoListFragment) f;
        }
        return null;
    }

    /** The titles of the rows the feed lays out on a 480 by 800 screen. */
    private static List<String> shown(VideoListFragment videos) {
        RecyclerView rows = videos.mRefreshRecyclerView.getRecyclerView();
        // Without a real measure and layout the list creates no children. Only rows that fit
        // within 800 pixels are listed.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(Fixtures.text(rows.getChildAt(i), R.id.video_title_txt));
        }
        return titles;
    }

    private static RecyclerView.Adapter feed(VideoListFragment videos) {
        // Returns null rather than throwing, so the waits can poll before the view or its list
        // exists.
        return videos.mRefreshRecyclerView == null || videos.mRefreshRecyclerView.getRecyclerView() == null
                ? null : videos.mRefreshRecyclerView.getRecyclerView().getAdapter();
    }
}
