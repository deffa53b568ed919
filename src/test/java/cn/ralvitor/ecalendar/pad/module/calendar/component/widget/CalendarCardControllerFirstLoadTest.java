/*
 * Checks that cards whose content arrives with the card list, comes from almanac rows or comes
 * from stored entries are filled on the first load, with no event posted. firstLoad serves the
 * given card list from a local server, repoints the two card URLs and makes IO work synchronous.
 * It then builds the cards and drains the main looper and the preload executor. The news, reminder
 * and festival test shifts the default time zone and stores a birthday first. stop restores the
 * zone, the calendar fixture, the RxJava hooks and the server.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.TimeZone;

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarDataRemindCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarFestivalCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarNewsCard;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarTimeYiJiCard;
import cn.ralvitor.padcalendar.R;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * Cards whose data comes with the card list, the almanac rows or the stored entries show on the first load, with no
 * event posted.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarCardControllerFirstLoadTest {

    /**
     * A list holding only the hour card, so it is child 0.
     */
    private static final String HOURS = "{\"status\":1000,\"desc\":\"ok\",\"data\":["
            + "{\"id\":11,\"module_type\":\"should\",\"module_name\":\"时辰宜忌\"}]}";
    /**
     * A tools card carrying two items, so its grid must end up with two cells.
     */
    private static final String TOOLS = "{\"status\":1000,\"desc\":\"ok\",\"data\":["
            + "{\"id\":21,\"module_type\":\"dt_dex\",\"module_name\":\"常用工具\",\"data\":{\"items\":["
            + "{\"id\":1,\"title\":\"Converter\",\"actionUrl\":\"app://convert\"},"
            + "{\"id\":2,\"title\":\"Dreams\",\"actionUrl\":\"app://dream\"}]}}]}";
    /**
     * Four cards in order: history, news with one headline and three images, reminders, and
     * festival. The last two carry no data of their own, so their rows must come from the stored
     * birthday and from the calendar.
     */
    private static final String FEED = "{\"status\":1000,\"desc\":\"ok\",\"data\":["
            + "{\"id\":31,\"module_type\":\"today_history\",\"module_name\":\"历史上的今天\",\"data\":{\"date\":\"today\","
            + "\"contents\":[{\"date\":\"1990\",\"content\":\"A bridge opened\"}]}},"
            + "{\"id\":32,\"module_type\":\"news\",\"module_name\":\"头条\",\"data\":{\"headlines\":[{\"post_id\":7,"
            + "\"title\":\"Rain due at noon\",\"sourceName\":\"Local Post\",\"show_num\":120,"
            + "\"imgs\":[\"/img/1\",\"/img/2\",\"/img/3\"]}]}},"
            + "{\"id\":33,\"module_type\":\"date_reminder\",\"module_name\":\"提醒\"},"
            + "{\"id\":34,\"module_type\":\"festival\",\"module_name\":\"近期节日\"}]}";

    private LocalServer server;
    /**
     * The zone in force before noonZone changed it. It stays null in tests that leave the zone
     * alone.
     */
    private TimeZone zone;

    @After
    public void stop() {
        // The zone is restored only when a test changed it.
        if (zone != null) TimeZone.setDefault(zone);
        Fixtures.simpleCalendar(false);
        RxJavaHooks.reset();
        if (server != null) server.stop();
    }

    @Test
    public void theHourCardShowsTheHoursYiJiOnTheFirstLoad() throws Exception {
        // A normal start: the almanac data is already in place, nothing is rebuilt and no event is posted.
        Fixtures.almanacData(true);
        // The hour card is the list's only card, so it is child 0.
        MainCardScrollview cards = firstLoad(HOURS);
        CalendarTimeYiJiCard hours = (CalendarTimeYiJiCard) cards.mMainCardLayout.getChildAt(0);

        // The shipped hour rows: every hour has items.
        String none = RuntimeEnvironment.getApplication().getString(R.string.zanwu);
        assertNotEquals(none, Fixtures.text(hours, R.id.tx_yi));
        assertNotEquals(none, Fixtures.text(hours, R.id.tx_ji));
    }

    @Test
    public void theToolsCardShowsTheToolsTheCardListSends() throws Exception {
        View tools = firstLoad(TOOLS).mMainCardLayout.getChildAt(0);

        // The tools card's parent layout must be visible once the list's items are bound.
        assertEquals(View.VISIBLE, tools.findViewById(R.id.layout_huangliandyunshi_parent).getVisibility());
        assertEquals("one cell a tool", 2, ((GridView) tools.findViewById(R.id.poff_ad_grid_view)).getAdapter().getCount());
    }

    @Test
    public void theNewsRemindersAndFestivalCardsShowTheHeadlineTheBirthdayAndTheComingDays() throws Exception {
        // About noon, so a birthday due two minutes on is today's.
        zone = Fixtures.noonZone();
        // An empty database, so the stored birthday below is the only entry the reminders card can
        // show.
        Fixtures.freshDatabase();
        // Two minutes from now, with the clock near noon, stays on today's date. The reminder is
        // therefore today's, and its next-time label must be the today text asserted below.
        LocalDateTime due = LocalDateTime.now().plusMinutes(2);
        LocalDate today = due.toLocalDate();
        // Born 60 years before today, so the age flag must read "60岁". The hour and minute are set
        // to the due time.
        Fixtures.storeYearly("Mum", 1003, today.minusYears(60), bean -> {
            bean.hour = due.getHour();
            bean.minute = due.getMinute();
        });
        LinearLayout cards = firstLoad(FEED).mMainCardLayout;

        // Index 1, because the history card is child 0.
        CalendarNewsCard news = (CalendarNewsCard) cards.getChildAt(1);
        assertEquals(View.VISIBLE, news.findViewById(R.id.calendar_news_parent).getVisibility());
        assertEquals("Rain due at noon", Fixtures.text(news, R.id.calendar_news_title));
        // The source name, two spaces, then the show count 120 with its suffix.
        assertEquals("Local Post  120人看过", Fixtures.text(news, R.id.calendar_content_tv));

        CalendarDataRemindCard reminders = (CalendarDataRemindCard) cards.getChildAt(2);
        assertEquals(View.VISIBLE, reminders.findViewById(R.id.ll_content_one).getVisibility());
        assertEquals("Mum", Fixtures.text(reminders, R.id.tv_name_one));
        assertEquals("60岁", Fixtures.text(reminders, R.id.tv_flag_one));
        // The day of month padded to two digits; day 5 would show as "05".
        assertEquals(String.format("%02d", today.getDayOfMonth()), Fixtures.text(reminders, R.id.tv_date_one));
        assertEquals("今天", Fixtures.text(reminders, R.id.tv_next_time_one));

        // The coming days: the next solar terms, four rows.
        LinearLayout days = ((CalendarFestivalCard) cards.getChildAt(3)).findViewById(R.id.calendar_festival_parent);
        assertEquals(4, days.getChildCount());
        for (int i = 0; i < 4; i++) {
            String name = Fixtures.text(days.getChildAt(i), R.id.tv_name);
            // Each name must be one of CnNongLiManager.jieqi. This checks the kind of row without
            // fixing which terms are near.
            assertTrue(name, Arrays.asList(CnNongLiManager.jieqi).contains(name));
        }
    }

    /** Builds the calendar's card list as the app does, from this card list, and gives its main card view. */
    private MainCardScrollview firstLoad(String cardList) throws Exception {
        // Every path except the card list gets an empty JSON object.
        server = new LocalServer().on("/", null, request ->
                request.uri.getPath().endsWith("/zhwnl/cal_module/datas") ? cardList : "{}");
        server.point(url -> cn.ralvitor.ecalendar.pad.common.config.AppConfig.pcApiBase = url,
                cn.ralvitor.ecalendar.pad.common.config.AppConfig.pcApiBase, "/pc");
        server.point(url -> cn.ralvitor.ecalendar.pad.common.config.AppConfig.MAIN_DATA_URL = url,
                cn.ralvitor.ecalendar.pad.common.config.AppConfig.MAIN_DATA_URL, "/main/data");
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());

        // The controller is built against this server after the URLs are repointed. The two looper
        // drains around the executor wait let posted results and preload work both finish.
        CalendarCardController controller = Fixtures.calendarCards(server);
        ShadowLooper.idleMainLooper();
        ApplicationManager.getInstance().preloadExecutor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
        return controller.adapter.getMainCardView();
    }
}
