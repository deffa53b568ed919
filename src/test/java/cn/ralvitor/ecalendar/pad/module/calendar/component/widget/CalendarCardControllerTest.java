/*
 * Loads the calendar's card list from a local server and checks how the controller turns it into
 * card views. openCards repoints the config and main-data URLs, makes scheduled IO work
 * synchronous, builds the controller, and waits for the looper and the preload executor. The tests
 * cover the query and caching of the list, the order of cards with the edit card added last, a
 * novel card that fills in after an edit event, an ad card with no ad, video-cache listeners
 * released when the activity is recreated, and the news card's more link. stop restores the
 * fixtures, the hooks and the server.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.WebViewActivity;
import cn.ralvitor.ecalendar.pad.calendar.card.bean.CalendarCardSpacer;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarAdCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarEditCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarFestivalCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarNewsCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarNovelCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarTimeYiJiCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarVideoCard;
import cn.ralvitor.padcalendar.R;
import de.greenrobot.event.EventBus;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class CalendarCardControllerTest {

    /**
     * Two server cards, hour then festival. The screen must show three, with the edit card after
     * them.
     */
    private static final String CARDS = "{\"status\":1000,\"desc\":\"ok\",\"data\":["
            + "{\"id\":11,\"module_type\":\"should\",\"module_name\":\"时辰宜忌\"},"
            + "{\"id\":12,\"module_type\":\"festival\",\"module_name\":\"近期节日\"}]}";

    /**
     * The novel card with no data section, which the card must hide.
     */
    private static final String NOVELS_NONE = "{\"status\":1000,\"desc\":\"ok\",\"data\":["
            + "{\"id\":31,\"module_type\":\"novel\",\"module_name\":\"小说榜\"}]}";

    /**
     * The same card id 31, now with two novel lists, served once the edit flag is set.
     */
    private static final String NOVELS = "{\"status\":1000,\"desc\":\"ok\",\"data\":["
            + "{\"id\":31,\"module_type\":\"novel\",\"module_name\":\"小说榜\",\"data\":{\"novel_bangs\":["
            + "{\"title\":\"热读榜\",\"action_url\":\"http://novel.example/hot\"},"
            + "{\"title\":\"新书榜\",\"action_url\":\"http://novel.example/new\"}]}}]}";

    /**
     * An ad card whose data is empty, placed ahead of an hour card. The hour card and the edit
     * card must still follow it.
     */
    private static final String AD_SLOT_EMPTY = "{\"status\":1000,\"desc\":\"ok\",\"data\":["
            + "{\"id\":21,\"module_type\":\"dt_ad\",\"module_name\":\"广告\",\"data\":{}},"
            + "{\"id\":11,\"module_type\":\"should\",\"module_name\":\"时辰宜忌\"}]}";

    private static final String VIDEOS = "{\"status\":1000,\"desc\":\"ok\",\"data\":["
            + "{\"id\":41,\"module_type\":\"small_videos\",\"module_name\":\"小视频\"}]}";

    /**
     * The action_url here is what the more link must open.
     */
    private static final String NEWS = "{\"status\":1000,\"desc\":\"ok\",\"data\":["
            + "{\"id\":41,\"module_type\":\"news\",\"module_name\":\"头条\",\"action_name\":\"更多\","
            + "\"action_url\":\"http://news.example/list\",\"data\":{\"headlines\":["
            + "{\"post_id\":7,\"title\":\"新闻\",\"sourceName\":\"S\",\"imgs\":[\"a\",\"b\",\"c\"]}]}}]}";

    /**
     * Synchronized because the server handler adds entries while the test reads the list. The test
     * also iterates over a copy.
     */
    private final List<String> queries = Collections.synchronizedList(new ArrayList<String>());
    private LocalServer server;

    @After
    public void stop() {
        Fixtures.simpleCalendar(false);
        RxJavaHooks.reset();
        if (server != null) server.stop();
    }

    /** Points the card APIs at the server and opens the cards, once their list has loaded. */
    private CalendarCardController openCards() throws Exception {
        // Repointed before the controller is built, so the first card-list request already reaches
        // the local server.
        server.point(url -> AppConfig.pcApiBase = url, AppConfig.pcApiBase, "/pc");
        server.point(url -> AppConfig.MAIN_DATA_URL = url, AppConfig.MAIN_DATA_URL, "/main/data");
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());

        CalendarCardController controller = Fixtures.calendarCards(server);
        ShadowLooper.idleMainLooper();
        ApplicationManager.getInstance().preloadExecutor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void theServersCardListIsShownInOrderWithTheEditCardLastAndCached() throws Exception {
        server = new LocalServer().on("/", null, request -> {
            String query = request.uri.getRawQuery();
            // A GET puts its params in the query; a POST sends them in the body, so the body is
            // logged instead.
            if (query == null) query = request.body;
            queries.add(request.uri.getPath() + "?" + URLDecoder.decode(query, StandardCharsets.UTF_8));
            return request.uri.getPath().endsWith("/zhwnl/cal_module/datas") ? CARDS : "{}";
        });
        CalendarCardController controller = openCards();

        String query = null;
        // The last card-list request wins, in case the list was asked for more than once.
        for (String q : new ArrayList<>(queries)) if (q.startsWith("/pc/zhwnl/cal_module/datas")) query = q;
        assertNotNull("the card list is asked of the config API", query);
        // Today's date as yyyyMMdd, eight digits, in the default zone.
        assertTrue(query, query.contains("star_sign_day=" + new SimpleDateFormat("yyyyMMdd").format(new Date())));
        assertTrue(query, query.contains("platform=android"));

        MainCardScrollview cards = controller.adapter.getMainCardView();
        LinearLayout list = cards.mMainCardLayout;
        // Two cards from the server plus the edit card makes three.
        assertEquals(3, list.getChildCount());
        assertTrue(list.getChildAt(0) instanceof CalendarTimeYiJiCard);
        assertTrue(list.getChildAt(1) instanceof CalendarFestivalCard);
        assertTrue(list.getChildAt(2) instanceof CalendarEditCard);
        assertEquals("时辰宜忌", ((TextView) list.getChildAt(0).findViewById(R.id.calendar_astro_title_tv)).getText().toString());
        // The raw reply is stored unchanged as the cache.
        assertEquals("the list is kept for the next start", CARDS,
                CalendarPreferences.getInstance(controller.activity).getCalendarCardCache());
    }

    @Test
    public void aNovelCardHiddenForAListWithoutNovelsShowsTheNovelsOfTheListLoadedAfterAnEdit() throws Exception {
        AtomicBoolean edited = new AtomicBoolean();
        // NOVELS_NONE is served until the flag is set; after that, NOVELS.
        server = new LocalServer().on("/", null, request -> !request.uri.getPath().endsWith("/zhwnl/cal_module/datas")
                ? "{}" : edited.get() ? NOVELS : NOVELS_NONE);
        CalendarCardController controller = openCards();
        View novels = controller.adapter.getMainCardView().mMainCardLayout.getChildAt(0);
        assertTrue(novels instanceof CalendarNovelCard);
        assertEquals("no novels yet, no card", View.GONE, novels.getVisibility());

        // The card editor posts this once the user saves the cards; the list is asked for again.
        edited.set(true);
        EventBus.getDefault().post(new CalendarCardSpacer());
        // Drains the looper so the reloaded list has been bound to the same card view before the
        // checks.
        ShadowLooper.idleMainLooper();

        assertEquals("the novels of the new list are shown", View.VISIBLE, novels.getVisibility());
        // Two novel lists give two rows.
        assertEquals(2, ((RecyclerView) novels.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void anAdCardThatBringsNoAdKeepsTheCardsAfterIt() throws Exception {
        server = new LocalServer().on("/", null, request ->
                request.uri.getPath().endsWith("/zhwnl/cal_module/datas") ? AD_SLOT_EMPTY : "{}");
        LinearLayout list = openCards().adapter.getMainCardView().mMainCardLayout;
        // All three cards are still there: the ad card is not dropped, and neither are the cards
        // after it.
        assertEquals(3, list.getChildCount());
        assertTrue(list.getChildAt(0) instanceof CalendarAdCard);
        assertTrue(list.getChildAt(1) instanceof CalendarTimeYiJiCard);
        assertTrue(list.getChildAt(2) instanceof CalendarEditCard);
    }

    @Test
    public void theVideoCardOfAScreenThatIsGoneNoLongerListensForTheVideoScreens() throws Exception {
        server = new LocalServer().on("/", null, request ->
                request.uri.getPath().endsWith("/zhwnl/cal_module/datas") ? VIDEOS : "{}");
        CalendarCardController controller = openCards();
        View videos = controller.adapter.getMainCardView().mMainCardLayout.getChildAt(0);
        assertTrue(videos instanceof CalendarVideoCard);
        // While its screen is alive, the video card is registered with the video cache as a
        // listener.
        assertTrue(Fixtures.videoCacheListeners().contains(videos));

        // Turning the tablet builds the screen and its cards anew.
        controller.activity.recreate();
        // Runs the recreate on the looper so the old screen is torn down before the check.
        ShadowLooper.idleMainLooper();

        assertFalse("the old card, and its screen, are let go",
                Fixtures.videoCacheListeners().contains(videos));
    }

    @Test
    public void theNewsCardsMoreOpensTheCardsPage() throws Exception {
        // Called before any card is built, ahead of the click made later in the test.
        Fixtures.enableClicks();
        server = new LocalServer().on("/", null, request ->
                request.uri.getPath().endsWith("/zhwnl/cal_module/datas") ? NEWS : "{}");
        CalendarCardController controller = openCards();
        View news = controller.adapter.getMainCardView().mMainCardLayout.getChildAt(0);
        assertTrue(news instanceof CalendarNewsCard);
        assertEquals(View.VISIBLE, news.getVisibility());

        // The more link on the news card.
        news.findViewById(R.id.calendar_more_tv).performClick();
        Intent opened = shadowOf(controller.activity).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        // The link URL travels in the webUrl extra, unchanged from the card's action_url.
        assertEquals("http://news.example/list", opened.getStringExtra("webUrl"));
    }
}
