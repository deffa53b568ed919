package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.padcalendar.R;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class CalendarCardControllerToolsTest {

    private static final String CARDS = "{\"status\":1000,\"desc\":\"ok\",\"data\":["
            + "{\"id\":21,\"module_type\":\"dt_dex\",\"module_name\":\"常用工具\",\"data\":{\"items\":["
            + "{\"id\":1,\"title\":\"Converter\",\"actionUrl\":\"app://convert\"},"
            + "{\"id\":2,\"title\":\"Dreams\",\"actionUrl\":\"app://dream\"}]}}]}";

    private LocalServer server;

    @After
    public void stop() {
        RxJavaHooks.reset();
        if (server != null) server.stop();
    }

    @Test
    public void theToolsCardShowsTheToolsTheCardListSends() throws Exception {
        server = new LocalServer().on("/", null, request ->
                request.uri.getPath().endsWith("/zhwnl/cal_module/datas") ? CARDS : "{}");
        server.point(url -> AppConfig.pcApiBase = url, AppConfig.pcApiBase, "/pc");
        server.point(url -> AppConfig.MAIN_DATA_URL = url, AppConfig.MAIN_DATA_URL, "/main/data");
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CalendarCardController controller = new CalendarCardController(activity, null, null);
        controller.getRootView().setVisibility(View.GONE);
        activity.setContentView(controller.getRootView());
        ShadowLooper.idleMainLooper();
        ApplicationManager.getInstance().preloadExecutor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
        MainCardScrollview cards = (MainCardScrollview) controller.adapter.getView(1, null, controller.listView);
        View tools = cards.mMainCardLayout.getChildAt(0);

        assertEquals(View.VISIBLE, tools.findViewById(R.id.layout_huangliandyunshi_parent).getVisibility());
        assertEquals("one cell a tool", 2, ((GridView) tools.findViewById(R.id.poff_ad_grid_view)).getAdapter().getCount());
    }
}
