package cn.ralvitor.ecalendar.pad.module.calendar.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.CalendarCardController;
import cn.ralvitor.padcalendar.R;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class CalendarCardEditActivityReloadTest {

    private static final String CONFIG = "{\"status\":1000,\"desc\":\"ok\",\"data\":["
            + "{\"id\":11,\"module_name\":\"时辰宜忌\",\"module_type\":\"should\",\"can_hide\":0,\"hide_status\":0},"
            + "{\"id\":12,\"module_name\":\"近期节日\",\"module_type\":\"festival\",\"can_hide\":1,\"hide_status\":0}]}";

    private final AtomicInteger cardListAsked = new AtomicInteger();
    private LocalServer server;

    @Before
    public void boundButtonsTakeClicks() throws Exception {
        Fixtures.enableClicks();
    }

    @After
    public void stop() {
        Fixtures.simpleCalendar(false);
        RxJavaHooks.reset();
        if (server != null) server.stop();
    }

    @Test
    public void aSavedCardListReloadsTheCalendarsCards() throws Exception {
        server = new LocalServer().on("/", null, request -> {
            if (request.uri.getPath().endsWith("/zhwnl/cal_module/datas")) cardListAsked.incrementAndGet();
            return request.uri.getPath().endsWith("/zhwnl/cal_module/config") ? CONFIG : "{}";
        });
        server.point(url -> AppConfig.pcApiBase = url, AppConfig.pcApiBase, "/pc");
        server.point(url -> AppConfig.MAIN_DATA_URL = url, AppConfig.MAIN_DATA_URL, "/main/data");
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        CalendarCardController controller = Fixtures.calendarCards(server);
        ShadowLooper.idleMainLooper();
        ApplicationManager.getInstance().preloadExecutor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, cardListAsked.get());

        CalendarCardEditActivity edit = Robolectric.buildActivity(CalendarCardEditActivity.class,
                new Intent(controller.getRootView().getContext(), CalendarCardEditActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.card_reset_txt).performClick();
        // Controllers of earlier tests in this JVM may still be subscribed and ask as well.
        LocalServer.await(() -> cardListAsked.get() >= 2);

        assertTrue("the calendar asks for its card list again", cardListAsked.get() >= 2);
    }
}
