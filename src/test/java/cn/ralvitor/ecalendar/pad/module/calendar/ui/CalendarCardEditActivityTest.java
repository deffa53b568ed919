/*
 * Drives the card settings flow end to end against a local HTTP server. The calendar loads its
 * card list, its edit entry opens CalendarCardEditActivity, and there a reset and the hiding of
 * one card are posted to the config endpoint. The server handler counts requests for the card
 * datas, records each POST body sent to config, and answers config with a two-module list. API
 * URLs are pointed at the server and IO work runs at once. Before each test the default EventBus
 * is cleared; teardown turns the simple calendar off, resets Rx hooks and stops the server.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.CalendarCardController;
import cn.ralvitor.padcalendar.R;
import de.greenrobot.event.EventBus;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class CalendarCardEditActivityTest {

    /**
     * Config answer with two modules, both shown (hide_status 0): 11 with can_hide 0 and 12 with
     * can_hide 1.
     */
    private static final String CONFIG = "{\"status\":1000,\"desc\":\"ok\",\"data\":["
            + "{\"id\":11,\"module_name\":\"时辰宜忌\",\"module_type\":\"should\",\"can_hide\":0,\"hide_status\":0},"
            + "{\"id\":12,\"module_name\":\"近期节日\",\"module_type\":\"festival\",\"can_hide\":1,\"hide_status\":0}]}";
    /**
     * Card list answer holding only module 11; each request for it is counted.
     */
    private static final String CARDS = "{\"status\":1000,\"data\":["
            + "{\"id\":11,\"module_type\":\"should\",\"module_name\":\"时辰宜忌\"}]}";

    /**
     * Written by the server handler and read by the test, hence the synchronized list and the
     * atomic counter.
     */
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<String>());
    private final AtomicInteger cardListAsked = new AtomicInteger();
    private LocalServer server;

    @Before
    public void boundButtonsTakeClicks() throws Exception {
        Fixtures.enableClicks();
        // A fresh bus: calendars that earlier tests left open would ask for their card lists as well.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void stop() {
        Fixtures.simpleCalendar(false);
        RxJavaHooks.reset();
        if (server != null) server.stop();
    }

    @Test
    public void resetAndHidingACardAreSubmittedTheAnsweredListIsKeptAndTheCalendarReloadsItsCards() throws Exception {
        // Handles every path: the card datas path returns CARDS, the config path returns CONFIG,
        // anything else returns an empty object.
        server = new LocalServer().on("/", null, request -> {
            String path = request.uri.getPath();
            if (path.endsWith("/zhwnl/cal_module/datas")) {
                cardListAsked.incrementAndGet();
                return CARDS;
            }
            // The page's own GET of the list on opening is not a submission.
            if (path.endsWith("/zhwnl/cal_module/config") && "POST".equals(request.method)) bodies.add("POST " + request.body);
            return path.endsWith("/zhwnl/cal_module/config") ? CONFIG : "{}";
        });
        // Points the pc API base and the main-data URL at this server.
        server.point(url -> AppConfig.pcApiBase = url, AppConfig.pcApiBase, "/pc");
        server.point(url -> AppConfig.MAIN_DATA_URL = url, AppConfig.MAIN_DATA_URL, "/main/data");
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        CalendarCardController calendar = Fixtures.calendarCards(server);
        ShadowLooper.idleMainLooper();
        // Waits on an empty task put on the preload executor, then drains the looper again; by
        // then the calendar must have asked for its card list exactly once.
        ApplicationManager.getInstance().preloadExecutor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, cardListAsked.get());

        // The edit card closes the calendar's card list.
        calendar.getRootView().findViewById(R.id.edit_txt).performClick();
        ShadowLooper.idleMainLooper();
        // Under Robolectric the click only records the started intent; the edit activity is then
        // built from that intent.
        Intent open = shadowOf((Activity) calendar.getRootView().getContext()).getNextStartedActivity();
        assertEquals(CalendarCardEditActivity.class.getName(), open.getComponent().getClassName());
        CalendarCardEditActivity edit = Robolectric.buildActivity(CalendarCardEditActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        RecyclerView list = edit.findViewById(R.id.card_recycler_view);

        edit.findViewById(R.id.card_reset_txt).performClick();
        // Reset must post one body, refill the list with both modules and make the calendar ask
        // for its card list a second time; await polls until all three hold.
        LocalServer.await(() -> bodies.size() == 1 && list.getAdapter().getItemCount() == 2 && cardListAsked.get() == 2);
        ShadowLooper.idleMainLooper();
        // The reset submission is an empty JSON array.
        assertEquals("POST []", bodies.get(0));
        assertEquals(2, list.getAdapter().getItemCount());
        // The config answer is saved in preferences as id and hide_status pairs, in server order.
        assertEquals("[{\"id\":11,\"hide_status\":0},{\"id\":12,\"hide_status\":0}]",
                CalendarPreferences.getInstance(edit).getCalendarCardList());
        assertEquals("the calendar asks for its card list again, once", 2, cardListAsked.get());

        // The toolbar's right text is pressed once before the checkbox is toggled and again
        // afterwards; the second press sends the change, as the second body shows.
        edit.findViewById(R.id.tool_bar_right_txt).performClick();
        ShadowLooper.idleMainLooper();
        // Row 1 is module 12, the only one with can_hide 1.
        CheckBox festival = list.getChildAt(1).findViewById(R.id.card_status_check);
        assertEquals("近期节日", ((TextView) list.getChildAt(1).findViewById(R.id.card_name_txt)).getText().toString());
        festival.performClick();
        edit.findViewById(R.id.tool_bar_right_txt).performClick();
        LocalServer.await(() -> bodies.size() == 2);
        assertEquals(2, bodies.size());
        // The body is checked by fragments rather than by exact text, so field order and other
        // entries do not matter.
        assertTrue(bodies.get(1), bodies.get(1).startsWith("POST [") && bodies.get(1).contains("\"id\":12")
                && bodies.get(1).contains("\"hide_status\":1"));
    }
}
