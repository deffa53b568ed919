/*
 * Tests the countdown widget's configuration screen against an emptied database. One test stores a
 * yearly entry 10 days ahead, opens the screen with a real widget id, picks the entry, and returns
 * OK from ConfigureDaoshuriBackground. The screen must then finish with RESULT_OK and the widget
 * must show the entry's title and the "and have" text. One test forces the screen's today to 1
 * June 2030 and checks the date worked out for Father's Day. Another checks that two entries due
 * on the same day are listed in order of their time of day.
 */
package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.EcalendarNoticeLightBean;
import cn.ralvitor.ecalendar.pad.widget.MyWidget_daoshuri;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class ConfigureDaoshuriActivityTest {

    @Before
    public void emptyStore() throws Exception {
        // Each test starts from an empty store, so the notice list holds only what the test adds
        // plus built-in festivals.
        Fixtures.freshDatabase();
    }

    @Test
    public void theChosenDayIsCountedDownOnTheWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // A real widget id from the shadow manager is needed so that the widget's views can be
        // read back at the end.
        int id = shadowOf(manager).createWidget(MyWidget_daoshuri.class, R.layout.widget_daoshuri);
        ShadowLooper.idleMainLooper();

        // Today plus 10 days, moved back 5 years: for a yearly entry, the next occurrence is 10
        // days ahead. So daysLeft must come out as 10.
        LocalDate day = LocalDate.now().plusDays(10).minusYears(5);
        // Stored under sub-category 1004; the returned id is compared with the one the screen
        // offers.
        int wedding = Fixtures.storeYearly("Wedding", 1004, day);

        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, ConfigureDaoshuriActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        ConfigureDaoshuriActivity screen = Robolectric.buildActivity(ConfigureDaoshuriActivity.class, configure).setup().get();
        ShadowLooper.idleMainLooper();
        // Exactly one row is expected here, the stored anniversary.
        assertEquals("the anniversary is offered", 1, screen.noticeList.size());
        EcalendarNoticeLightBean offered = screen.noticeList.get(0);
        assertEquals(wedding, offered.id);
        // The yearly repeat is counted from today, not from the stored year five years back, which
        // gives 10.
        assertEquals(10, offered.daysLeft);

        ((ListView) screen.findViewById(R.id.lv_daoshuriconf)).performItemClick(null, 0, 0);
        // Picking a row does not finish the screen at once. It starts ConfigureDaoshuriBackground
        // for a result, and the screen waits for that result.
        ShadowActivity.IntentForResult background = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ConfigureDaoshuriBackground.class.getName(), background.intent.getComponent().getClassName());
        // Feeding RESULT_OK back through receiveResult is what lets the screen finish. settle
        // waits for any background work this sets off before the widget is read.
        LocalServer.settle(() -> shadowOf(screen).receiveResult(background.intent, Activity.RESULT_OK, new Intent()));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        View widget = shadowOf(manager).getViewFor(id);
        // The widget title is the entry's name followed by the festival_jinianri string resource.
        assertEquals("Wedding" + app.getString(R.string.festival_jinianri),
                ((TextView) widget.findViewById(R.id.tv_widgetdaoshuri_title)).getText().toString());
        assertEquals(app.getString(R.string.andhave),
                ((TextView) widget.findViewById(R.id.tv_daoshuri_andhave)).getText().toString());
    }

    @Test
    public void festivalsAreOfferedOnTheirSolarDate() {
        Application app = RuntimeEnvironment.getApplication();
        // Id 7 is not a created widget; this test reads only the notice list and never the widget.
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, ConfigureDaoshuriActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        ActivityController<ConfigureDaoshuriActivity> controller =
                Robolectric.buildActivity(ConfigureDaoshuriActivity.class, configure).setup();
        ShadowLooper.idleMainLooper();
        ConfigureDaoshuriActivity screen = controller.get();
        // the clock cannot be set: the screen's today becomes 1 June 2030, and coming back reloads the list
        screen.year = 2030;
        // year, month and day stand in for today on the screen, with month counted from 1.
        // pause().resume() makes the screen rebuild its list from them.
        screen.month = 6;
        screen.day = 1;
        controller.pause().resume();
        ShadowLooper.idleMainLooper();

        EcalendarNoticeLightBean fathersDay = null;
        // Father's Day is the built-in notice with id -101. If it is missing, fathersDay stays
        // null and the next line fails.
        for (EcalendarNoticeLightBean n : screen.noticeList) if (n.id == -101) fathersDay = n;
        // 1 June 2030 is a Saturday, so the Sundays fall on 2, 9 and 16 June. The third Sunday is
        // the 16th, and 16 minus 1 gives the 15 days left checked two lines below.
        assertEquals("Father's Day, third Sunday of June", 16, fathersDay.nextDate);
        assertEquals(6, fathersDay.nextMonth);
        assertEquals(15, fathersDay.daysLeft);
    }

    @Test
    public void daysDueTheSameDayAreOfferedInTimeOrder() {
        LocalDate day = LocalDate.now().plusDays(10).minusYears(3);
        // Both entries fall on the same day 10 days ahead; only hour and minute differ. The
        // evening one is stored first, so insertion order alone would list it first.
        int evening = Fixtures.storeYearly("Dinner", 1004, day, bean -> { bean.hour = 20; bean.minute = 0; });
        int morning = Fixtures.storeYearly("Breakfast", 1004, day, bean -> { bean.hour = 8; bean.minute = 30; });

        Application app = RuntimeEnvironment.getApplication();
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(app, ConfigureDaoshuriActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        ConfigureDaoshuriActivity screen = Robolectric.buildActivity(ConfigureDaoshuriActivity.class, configure).setup().get();
        ShadowLooper.idleMainLooper();

        List<Integer> ids = new ArrayList<>();
        for (EcalendarNoticeLightBean n : screen.noticeList) ids.add(n.id);
        assertTrue("both offered: " + ids, ids.contains(morning) && ids.contains(evening));
        // The morning entry must come before the evening one even though it was stored second.
        // This proves the list is sorted by time of day within a date.
        assertTrue("08:30 before 20:00: " + ids, ids.indexOf(morning) < ids.indexOf(evening));
    }
}
