package cn.ralvitor.ecalendar.pad.module.calendar.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.module.calendar.component.widget.CalendarCardController;
import cn.ralvitor.padcalendar.R;
import de.greenrobot.event.EventBus;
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
        // A fresh bus: calendars that earlier tests left open would ask for their card lists as well.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    @After
    public void stop() {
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
        FragmentActivity calendar = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CalendarCardController controller = new CalendarCardController(calendar, null, null);
        controller.getRootView().setVisibility(View.GONE);
        calendar.setContentView(controller.getRootView());
        ShadowLooper.idleMainLooper();
        ApplicationManager.getInstance().preloadExecutor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, cardListAsked.get());

        CalendarCardEditActivity edit = Robolectric.buildActivity(CalendarCardEditActivity.class,
                new Intent(calendar, CalendarCardEditActivity.class)).setup().get();
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.card_reset_txt).performClick();
        LocalServer.await(() -> cardListAsked.get() == 2);
        ShadowLooper.idleMainLooper();

        assertEquals("the calendar asks for its card list again, once", 2, cardListAsked.get());
    }
}
