/*
 * Exercises the life screen's tabs and channel pages against a local server that answers the
 * timeline with two tabs and, for some tests, a list endpoint. The response cache is emptied
 * before each test; the first test then stores a main-data answer under MainDataPagerView to check
 * tab order. The helper opens the screen on channel 5, taps the second tab and returns that
 * channel fragment's view. Tests use it to check card fetching, ad cards that get no ad, and that
 * a video card stops listening once its screen is recreated. The server is stopped after each
 * test.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.common.customviews.PullToRefreshRelativeLayout;
import cn.ralvitor.ecalendar.pad.manager.CacheManager;
import cn.ralvitor.ecalendar.pad.tools.life.LifeAdView;
import cn.ralvitor.ecalendar.pad.tools.life.LifeMoreTagsFragment;
import cn.ralvitor.ecalendar.pad.tools.life.LifeRecVideoCard;
import cn.ralvitor.ecalendar.pad.tools.life.LifeTabFragment;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class LifeTabActivityTest {

    /**
     * Cached main data: card 5 of type 9 holds one article, and card 6 of type 13 is empty.
     */
    private static final String MAIN_DATA = "{\"status\":1000,\"data\":{\"cards\":["
            + "{\"id\":5,\"card_type\":9,\"list\":[{\"id\":7001,\"item_id\":7001,\"title\":\"养生之道\"}]},"
            + "{\"id\":6,\"card_type\":13,\"list\":[]}]}}";
    /**
     * Timeline answer with tabs 5 and 32; the helper rewrites 32 to 8.
     */
    private static final String TABS = "{\"status\":1000,\"data\":{\"tab\":["
            + "{\"id\":5,\"name\":\"健康\"},{\"id\":32,\"name\":\"推荐\"}]}}";

    private LocalServer server;

    @Before
    public void freshCache() throws Exception {
        Fixtures.freshResponseCache();
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    @Test
    public void theCachedArticlesPutTheirChannelFirstAmongTheServersTabs() throws Exception {
        server = new LocalServer().on("/life/timeline", null, request -> TABS);
        server.point(url -> AppConfig.LIFE_TIMELINE_URL = url, AppConfig.LIFE_TIMELINE_URL, "/life/timeline");
        // Stored before the activity opens, so the entry is already in the cache when the screen
        // builds its tabs.
        CacheManager.getInstance(RuntimeEnvironment.getApplication())
                .save("MainDataPagerView", MAIN_DATA, System.currentTimeMillis());

        LifeTabActivity page = Robolectric.buildActivity(LifeTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeTabActivity.class)).setup().get();
        ViewPager pager = page.findViewById(R.id.viewPager);
        // The adapter may still be null when polling starts, so it is checked before its count.
        LocalServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);

        assertEquals(2, pager.getAdapter().getCount());
        // The server lists 健康 first, yet 推荐 is expected at index 0.
        assertEquals("the article channel leads", "推荐", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("健康", pager.getAdapter().getPageTitle(1).toString());
        // The title text must contain the str_year string resource.
        assertTrue(((TextView) page.findViewById(R.id.nl_title_txt)).getText().toString()
                .contains(page.getString(R.string.str_year)));
    }

    @Test
    public void theFootRefreshButtonPullsTheShownChannelDownToReload() throws Exception {
        server = new LocalServer().on("/life/timeline", null, request -> TABS);
        server.point(url -> AppConfig.LIFE_TIMELINE_URL = url, AppConfig.LIFE_TIMELINE_URL, "/life/timeline");

        LifeTabActivity page = Robolectric.buildActivity(LifeTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeTabActivity.class).putExtra("tab_id", "5"))
                .setup().get();
        ViewPager pager = page.findViewById(R.id.viewPager);
        LocalServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        Fragment tags = page.getSupportFragmentManager().findFragmentByTag("lifeMoreTagsContentFragment");
        // Channel fragments are children of the fragment tagged lifeMoreTagsContentFragment; the
        // one whose tab_id argument is 5 is the shown one, and Optional.get throws if none has it.
        LifeTabFragment shown = (LifeTabFragment) ((LifeMoreTagsFragment) tags).getChildFragmentManager()
                .getFragments().stream().filter(f -> f.getArguments().getInt("tab_id") == 5).findFirst().get();
        PullToRefreshRelativeLayout pull = shown.getView().findViewById(R.id.refresh_rl);
        assertFalse(pull.isRefreshing());

        // The only effect checked for this click is that the shown channel's pull layout enters
        // its refreshing state.
        page.findViewById(R.id.fl_refresh_icon).performClick();

        assertTrue("the shown channel's list pulls down to load its first page again", pull.isRefreshing());
    }

    @Test
    public void aTappedChannelFetchesItsOwnCards() throws Exception {
        View tapped = tapTheSecondChannel("{\"status\":1000,\"data\":{\"list\":[{\"card_type\":101,\"title\":\"今日推荐\"}]}}");
        RecyclerView cards = tapped.findViewById(R.id.recyclerView);
        // Item count before the page arrives; the single card in the answer must add exactly one
        // to it.
        int empty = cards.getAdapter().getItemCount();
        LocalServer.await(() -> cards.getAdapter().getItemCount() > empty, 100);

        // The second recorded request is expected to be the tapped channel's list fetch, with
        // tab_id=8 and page=1 in its body.
        assertTrue(server.requests.get(1).body, server.requests.get(1).body.contains("tab_id=8") && server.requests.get(1).body.contains("page=1"));
        assertEquals("its card is listed", empty + 1, cards.getAdapter().getItemCount());
        assertEquals(View.GONE, tapped.findViewById(R.id.ll_no_data).getVisibility());
    }

    @Test
    public void eachOfTwoAdCardsThatGetNoAdHidesItsContent() throws Exception {
        RecyclerView cards = tapTheSecondChannel("{\"status\":1000,\"data\":{\"list\":["
                + "{\"card_type\":115,\"feed_type\":\"gdt\",\"source\":\"gdt\",\"ad_key\":\"101\"},"
                + "{\"card_type\":115,\"feed_type\":\"gdt\",\"source\":\"gdt\",\"ad_key\":\"102\"}]}}")
                .findViewById(R.id.recyclerView);
        // Refilled on each poll, so views from an earlier layout pass are not kept.
        List<View> contents = new ArrayList<>();
        LocalServer.await(() -> {
            contents.clear();
            for (int i = 0; i < cards.getChildCount(); i++) {
                // Ad rows are told apart by a LifeAdView tag on the row view.
                if (cards.getChildAt(i).getTag() instanceof LifeAdView) contents.add(cards.getChildAt(i).findViewById(R.id.ll_content));
            }
            // Polls until both ad rows are bound and both have hidden their content.
            return contents.size() == 2 && contents.stream().allMatch(v -> v.getVisibility() == View.GONE);
        }, 100);

        assertEquals("both ad cards are bound", 2, contents.size());
        assertEquals("the first card is told of its failed ad too", View.GONE, contents.get(0).getVisibility());
        assertEquals(View.GONE, contents.get(1).getVisibility());
    }

    @Test
    public void theVideoCardOfAScreenThatIsGoneNoLongerListensForTheVideoScreens() throws Exception {
        RecyclerView cards = tapTheSecondChannel("{\"status\":1000,\"data\":{\"list\":[{\"card_type\":121}]}}")
                .findViewById(R.id.recyclerView);
        // A one-element array lets the lambda store the card it finds.
        View[] videos = new View[1];
        LocalServer.await(() -> {
            for (int i = 0; i < cards.getChildCount(); i++) {
                if (cards.getChildAt(i) instanceof LifeRecVideoCard) videos[0] = cards.getChildAt(i);
            }
            return videos[0] != null;
        }, 100);
        // Once bound, the video card is among the video cache listeners.
        assertTrue(Fixtures.videoCacheListeners().contains(videos[0]));

        // Turning the tablet builds the screen and its cards anew.
        ((Activity) videos[0].getContext()).recreate();
        ShadowLooper.idleMainLooper();

        assertFalse("the old card, and its screen, are let go", Fixtures.videoCacheListeners().contains(videos[0]));
    }

    /**
     * Opens the life screen on channel 5 with a second channel (8) whose cards the server lists as list, taps that
     * channel and gives its page.
     */
    private View tapTheSecondChannel(String list) throws Exception {
        // Swapping 32 for 8 gives tabs 5 and 8; /life/list answers every request with the given
        // list.
        server = new LocalServer().on("/life/timeline", null, request -> TABS.replace("32", "8"))
                .on("/life/list", null, request -> list);
        server.point(url -> AppConfig.LIFE_TIMELINE_URL = url, AppConfig.LIFE_TIMELINE_URL, "/life/timeline");
        server.point(url -> AppConfig.lifeListUrl = url, AppConfig.lifeListUrl, "/life/list");

        LifeTabActivity page = Robolectric.buildActivity(LifeTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeTabActivity.class).putExtra("tab_id", "5")).setup().get();
        ViewPager pager = page.findViewById(R.id.viewPager);
        LocalServer.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        // The indicator's first child holds the tab views; its child 1 is channel 8.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.indicator)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        Fragment tags = page.getSupportFragmentManager().findFragmentByTag("lifeMoreTagsContentFragment");
        // Returns the view of the child fragment whose tab_id argument is 8; Optional.get throws
        // if that fragment was never created.
        return tags.getChildFragmentManager().getFragments().stream()
                .filter(f -> f.getArguments().getInt("tab_id") == 8).findFirst().get().getView();
    }
}
