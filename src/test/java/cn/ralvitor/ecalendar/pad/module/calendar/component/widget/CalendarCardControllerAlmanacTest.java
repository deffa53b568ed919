package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.calendar.card.bean.CalendarCardDivider;
import cn.ralvitor.ecalendar.pad.common.AppConfig;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.ZipUtils;
import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;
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
        server = new LocalServer().on("/", null, request ->
                request.uri.getPath().endsWith("/zhwnl/cal_module/datas") ? CARDS : "{}");
        server.point(url -> cn.ralvitor.ecalendar.pad.common.config.AppConfig.pcApiBase = url,
                cn.ralvitor.ecalendar.pad.common.config.AppConfig.pcApiBase, "/pc");
        server.point(url -> cn.ralvitor.ecalendar.pad.common.config.AppConfig.MAIN_DATA_URL = url,
                cn.ralvitor.ecalendar.pad.common.config.AppConfig.MAIN_DATA_URL, "/main/data");
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        CalendarCardController controller = Fixtures.calendarCards(server);
        ShadowLooper.idleMainLooper();
        ApplicationManager.getInstance().preloadExecutor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
        MainCardScrollview cards = controller.adapter.getMainCardView();
        CalendarTimeYiJiCard hours = (CalendarTimeYiJiCard) cards.mMainCardLayout.getChildAt(0);

        // What MainStartupTask does when the almanac data is rebuilt; this bundle has hour rows.
        AlmanacManager.getInstance(controller.activity).closeDatabase();
        ZipUtils.unzip(controller.activity.getAssets().open("etouch_ecalendar.zip"), AppConfig.dataDir);
        SQLiteDatabase data = SQLiteDatabase.openDatabase(AppConfig.dataDir + "etouch_ecalendar.db", null,
                SQLiteDatabase.OPEN_READWRITE);
        for (int sc = 0; sc < 13; sc++)
            for (int gz = 0; gz < 60; gz++)
                data.execSQL("insert into huanglishichen(sc, gz, ji, yi) values (?, ?, '出行', '祭祀')",
                        new Object[]{sc, gz});
        data.close();
        EventBus.getDefault().post(new CalendarCardDivider());
        ShadowLooper.idleMainLooper();

        assertEquals("祭祀", Fixtures.text(hours, R.id.tx_yi));
        assertEquals("出行", Fixtures.text(hours, R.id.tx_ji));
    }
}
