/*
 * Checks that a yearly birthday stored after the cards have loaded reaches the reminders card once
 * SyncManager.sync is called, with no second card-list load. Before each test the default zone is
 * shifted to about noon and the database is emptied. stop puts the zone back, destroys the
 * controller, resets the RxJava hooks and stops the server. The reminders card's name row is read
 * before and after the store: first it must not hold the name, then it must.
 */
package cn.ralvitor.ecalendar.pad.module.calendar.component.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDateTime;
import java.util.TimeZone;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.SyncManager;
import cn.ralvitor.padcalendar.R;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class CalendarCardControllerRemindersTest {

    private static final String CARDS = "{\"status\":1000,\"desc\":\"ok\",\"data\":["
            + "{\"id\":21,\"module_type\":\"date_reminder\",\"module_name\":\"提醒\"}]}";

    private LocalServer server;
    /**
     * Kept in a field so stop can destroy it even when an assertion fails.
     */
    private CalendarCardController controller;

    /**
     * The default zone saved by noonZone, restored in stop.
     */
    private TimeZone zone;

    /** Due a few minutes or an hour on from now stays the same day: here it is about noon, whatever the clock. */
    @Before
    public void emptyStore() throws Exception {
        zone = Fixtures.noonZone();
        Fixtures.freshDatabase();
    }

    @After
    public void stop() {
        TimeZone.setDefault(zone);
        Fixtures.simpleCalendar(false);
        // Null when the test failed before the controller was built.
        if (controller != null) controller.onDestroy();
        RxJavaHooks.reset();
        if (server != null) server.stop();
    }

    @Test
    public void aBirthdaySavedThroughSyncManagerAppearsOnTheRemindersCard() throws Exception {
        server = new LocalServer().on("/", null,
                request -> request.uri.getPath().endsWith("/zhwnl/cal_module/datas") ? CARDS : "{}");
        server.point(url -> AppConfig.pcApiBase = url, AppConfig.pcApiBase, "/pc");
        server.point(url -> AppConfig.MAIN_DATA_URL = url, AppConfig.MAIN_DATA_URL, "/main/data");
        // Repointed as well, so any upload that follows the sync call reaches the local server.
        server.point(url -> AppConfig.UPLOAD_URL = url, AppConfig.UPLOAD_URL, "/upload");
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());

        controller = Fixtures.calendarCards(server);
        ShadowLooper.idleMainLooper();
        ApplicationManager.getInstance().preloadExecutor.submit(() -> { }).get();
        ShadowLooper.idleMainLooper();
        MainCardScrollview cards = controller.adapter.getMainCardView();
        // The same row is read again after the sync, so this shows the name was not there before
        // the store.
        assertNotEquals("nothing saved yet", "Mum", Fixtures.text(cards, R.id.tv_name_one));

        LocalDateTime due = LocalDateTime.now().plusMinutes(2);
        // A yearly birthday 60 years back, due two minutes from now, which stays today near noon.
        // The returned id is the one handed to sync.
        int id = Fixtures.storeYearly("Mum", 1003, due.toLocalDate().minusYears(60), bean -> {
            bean.hour = due.getHour();
            bean.minute = due.getMinute();
        });
        // As the birthday editors do after storing: sync(id, flag, lineType, subCatId).
        SyncManager.getInstance(controller.activity).sync(id, 5, 2, 1003);
        // Drains the main looper so whatever the sync posted has updated the card before the
        // check.
        ShadowLooper.idleMainLooper();

        assertEquals("Mum", Fixtures.text(cards, R.id.tv_name_one));
        assertEquals(View.VISIBLE, cards.findViewById(R.id.ll_content_one).getVisibility());
    }
}
