package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.GridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.calendarcard.CalendarTimeYiJiCard;
import cn.ralvitor.padcalendar.R;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Cards whose data comes with the card list or the almanac rows show on the first load, with no event posted. */
@RunWith(RobolectricTestRunner.class)
public class CalendarCardControllerFirstLoadTest {

    private static final String HOURS = "{\"status\":1000,\"desc\":\"ok\",\"data\":["
            + "{\"id\":11,\"module_type\":\"should\",\"module_name\":\"时辰宜忌\"}]}";
    private static final String TOOLS = "{\"status\":1000,\"desc\":\"ok\",\"data\":["
            + "{\"id\":21,\"module_type\":\"dt_dex\",\"module_name\":\"常用工具\",\"data\":{\"items\":["
            + "{\"id\":1,\"title\":\"Converter\",\"actionUrl\":\"app://convert\"},"
            + "{\"id\":2,\"title\":\"Dreams\",\"actionUrl\":\"app://dream\"}]}}]}";

    private LocalServer server;

    @After
    public void stop() {
        Fixtures.simpleCalendar(false);
        RxJavaHooks.reset();
        if (server != null) server.stop();
    }

    @Test
    public void theHourCardShowsTheHoursYiJiOnTheFirstLoad() throws Exception {
        // A normal start: the almanac data is already in place, nothing is rebuilt and no event is posted.
        Fixtures.almanacData(true);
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

        assertEquals(View.VISIBLE, tools.findViewById(R.id.layout_huangliandyunshi_parent).getVisibility());
        assertEquals("one cell a tool", 2, ((GridView) tools.findViewById(R.id.poff_ad_grid_view)).getAdapter().getCount());
    }

    /** Builds the calendar's card list as the app does, from this card list, and gives its main card view. */
    private MainCardScrollview firstLoad(String cardList) throws Exception {
        server = new LocalServer().on("/", null, request ->
                request.uri.getPath().endsWith("/zhwnl/cal_module/datas") ? cardList : "{}");
        server.point(url -> cn.ralvitor.ecalendar.pad.common.config.AppConfig.pcApiBase = url,
                cn.ralvitor.ecalendar.pad.common.config.AppConfig.pcApiBase, "/pc");
        server.point(url -> cn.ralvitor.ecalendar.pad.common.config.AppConfig.MAIN_DATA_URL = url,
                cn.ralvitor.ecalendar.pad.common.config.AppConfig.MAIN_DATA_URL, "/main/data");
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());

        CalendarCardController controller = Fixtures.calendarCards(server);
        ShadowLooper.idleMainLooper();
        ApplicationManager.getInstance().preloadExecutor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
        return controller.adapter.getMainCardView();
    }
}
