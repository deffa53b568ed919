/*
 * Checks that the hour yi-ji card picks up almanac data that only appears after the cards have
 * loaded. The almanac data starts absent, and the card list, which holds only the hour card, is
 * loaded through a local server with IO work made synchronous. Then the data is put in place and a
 * CalendarCardDivider event is posted. After that, neither the yi row nor the ji row may show the
 * zanwu placeholder. stop restores the calendar fixture, the RxJava hooks and the server for later
 * tests.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import static org.junit.Assert.assertNotEquals;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.calendar.card.bean.CalendarCardDivider;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarTimeYiJiCard;
import cn.ralvitor.padcalendar.R;
import de.greenrobot.event.EventBus;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class CalendarCardControllerAlmanacTest {

    private static final String CARDS = "{\"status\":1000,\"desc\":\"ok\",\"data\":["
            + "{\"id\":11,\"module_type\":\"should\",\"module_name\":\"时辰宜忌\"}]}";

    private LocalServer server;

    @After
    public void stop() {
        Fixtures.simpleCalendar(false);
        RxJavaHooks.reset();
        if (server != null) server.stop();
    }

    @Test
    public void theHourCardReadsTheRebuiltAlmanacData() throws Exception {
        // Absent at first load, so the card's first render cannot already contain the data.
        Fixtures.almanacData(false);
        // Only the card-list path gets CARDS; every other request gets an empty JSON object.
        server = new LocalServer().on("/", null, request ->
                request.uri.getPath().endsWith("/zhwnl/cal_module/datas") ? CARDS : "{}");
        server.point(url -> cn.ralvitor.ecalendar.pad.common.config.AppConfig.pcApiBase = url,
                cn.ralvitor.ecalendar.pad.common.config.AppConfig.pcApiBase, "/pc");
        server.point(url -> cn.ralvitor.ecalendar.pad.common.config.AppConfig.MAIN_DATA_URL = url,
                cn.ralvitor.ecalendar.pad.common.config.AppConfig.MAIN_DATA_URL, "/main/data");
        // Scheduled IO work runs at once on the calling thread, so requests finish inside the
        // test. stop resets the hook.
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        CalendarCardController controller = Fixtures.calendarCards(server);
        ShadowLooper.idleMainLooper();
        // Waiting on an empty task gives work queued earlier on the preload executor a chance to
        // run. The main looper is then drained again to apply what that work posted.
        ApplicationManager.getInstance().preloadExecutor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
        MainCardScrollview cards = controller.adapter.getMainCardView();
        CalendarTimeYiJiCard hours = (CalendarTimeYiJiCard) cards.mMainCardLayout.getChildAt(0);

        // What MainStartupTask does when the almanac data is rebuilt: it unpacks the shipped file.
        Fixtures.almanacData(true);
        // The only trigger in this test for the card to read the almanac data again. The looper is
        // drained after it so the update is applied before the assertions.
        EventBus.getDefault().post(new CalendarCardDivider());
        ShadowLooper.idleMainLooper();

        // The shipped hour rows: every hour has items.
        assertNotEquals(controller.activity.getString(R.string.zanwu), Fixtures.text(hours, R.id.tx_yi));
        assertNotEquals(controller.activity.getString(R.string.zanwu), Fixtures.text(hours, R.id.tx_ji));
    }
}
