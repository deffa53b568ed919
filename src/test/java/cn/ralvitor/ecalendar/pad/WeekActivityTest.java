/*
 * Robolectric tests of WeekActivity, each opened on a viewed date passed in nowView_year,
 * nowView_month and nowView_date extras. The first test feeds accelerometer readings into the
 * sensor listener. Turning upright after lying sideways must finish the page and return the viewed
 * date. The other two tests read the shown WeekView's private state by reflection: the texts
 * listed for a day with two entries, and which cell is highlighted. Activities that load data are
 * set up inside LocalServer.settle before any inspection.
 */
package cn.ralvitor.ecalendar.pad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import java.lang.reflect.Field;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.pad.common.MyFlowViewHorizontal;
import cn.ralvitor.ecalendar.pad.common.WeekView;
import cn.ralvitor.padcalendar.R;

/** Instrumenting the sensor listener puts its System.currentTimeMillis on the looper clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cn.ralvitor.ecalendar.pad.WeekOrientationSensorListener")
public class WeekActivityTest {

    /** Gravity as the accelerometer reports it; readings closer than 80 ms apart are dropped. */
    private static void tilt(ShadowSensorManager sensors, Sensor accelerometer, float x, float y) {
        // Each reading comes 100 ms of looper time after the last, more than the 80 ms gap, so
        // none is dropped.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{x, y, 0f}).build());
    }

    @Test
    public void turningBackUprightReturnsTheViewedDate() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeekActivity.class);
        intent.putExtra("nowView_year", 2024);
        intent.putExtra("nowView_month", 2);
        intent.putExtra("nowView_date", 28);
        // The activity is only created first, so the accelerometer can be added to the sensor
        // manager before start and resume register the listener. Otherwise the listener would find
        // no sensor.
        ActivityController<WeekActivity> controller = Robolectric.buildActivity(WeekActivity.class, intent).create();
        WeekActivity week = controller.get();
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        ShadowSensorManager sensors = shadowOf((SensorManager) week.getSystemService(Context.SENSOR_SERVICE));
        sensors.addSensor(accelerometer);
        controller.start().resume().visible();
        ShadowLooper.idleMainLooper();

        // Upright, then sideways, then upright: only the return to upright after lying sideways
        // may close the page.
        tilt(sensors, accelerometer, -1f, 9.8f);
        assertFalse("an upright first reading does not close the page", week.isFinishing());
        tilt(sensors, accelerometer, 9.8f, 0f);
        assertFalse("lying sideways keeps the week shown", week.isFinishing());
        tilt(sensors, accelerometer, -1f, 9.8f);

        assertTrue(week.isFinishing());
        // The result must carry the viewed date back unchanged in the year, month and date extras.
        assertEquals(Activity.RESULT_OK, shadowOf(week).getResultCode());
        Intent result = shadowOf(week).getResultIntent();
        assertEquals(2024, result.getIntExtra("year", 0));
        assertEquals(2, result.getIntExtra("month", 0));
        assertEquals(28, result.getIntExtra("date", 0));
    }

    @Test
    public void aFestivalIsListedWithoutTheClockTimeAnEntryShows() throws Exception {
        Fixtures.freshDatabase();
        // Two entries on the viewed day, both with isNormal 1. The first must be listed bare and
        // the second behind a "00:00 " clock time.
        Fixtures.storeEntry("harbour fair", 2, 2024, 2, 28, bean -> bean.isNormal = 1);
        Fixtures.storeEntry("team lunch", 1, 2024, 2, 28, bean -> bean.isNormal = 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeekActivity.class);
        intent.putExtra("nowView_year", 2024);
        intent.putExtra("nowView_month", 2);
        intent.putExtra("nowView_date", 28);
        WeekActivity[] started = new WeekActivity[1];
        // setup runs inside LocalServer.settle. The one-element array carries the activity out of
        // the lambda, since a lambda may not assign a local variable.
        LocalServer.settle(() -> started[0] = Robolectric.buildActivity(WeekActivity.class, intent).setup().get());
        WeekActivity week = started[0];

        WeekView shown = (WeekView) ((MyFlowViewHorizontal) week.findViewById(R.id.myflowview)).getNowSelectView();
        // cellData is a private array of cells. Each cell exposes count and texts fields, and only
        // the first count texts are used. setAccessible is still called because the cell class
        // itself may not be accessible from here.
        Field cells = WeekView.class.getDeclaredField("cellData");
        cells.setAccessible(true);
        StringBuilder texts = new StringBuilder();
        for (Object cell : (Object[]) cells.get(shown)) {
            Field count = cell.getClass().getField("count");
            Field textsField = cell.getClass().getField("texts");
            count.setAccessible(true);
            textsField.setAccessible(true);
            String[] cellTexts = (String[]) textsField.get(cell);
            for (int i = 0; i < count.getInt(cell); i++) texts.append(cellTexts[i]).append('|');
        }
        // Cells are read in array order and every text is followed by '|', so both entries must
        // sit in one cell or in consecutive cells in this order.
        assertEquals("harbour fair|00:00 team lunch|", texts.toString());
    }

    @Test
    public void theViewedDayIsHighlightedWhenItSharesTodaysDayNumber() throws Exception {
        // January 2024 has 31 days, so any day number from today's date is a valid viewed date.
        // The test checks that the highlight follows the viewed day rather than today.
        int today = LocalDate.now().getDayOfMonth();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeekActivity.class);
        intent.putExtra("nowView_year", 2024);
        intent.putExtra("nowView_month", 1);
        intent.putExtra("nowView_date", today);
        WeekActivity[] started = new WeekActivity[1];
        LocalServer.settle(() -> started[0] = Robolectric.buildActivity(WeekActivity.class, intent).setup().get());

        WeekView shown = (WeekView) ((MyFlowViewHorizontal) started[0].findViewById(R.id.myflowview)).getNowSelectView();
        Field highlight = WeekView.class.getDeclaredField("hasHighlight");
        Field selected = WeekView.class.getDeclaredField("selectedIndex");
        highlight.setAccessible(true);
        selected.setAccessible(true);
        assertTrue("the viewed day of January 2024 is highlighted", highlight.getBoolean(shown));
        // selectedIndex must point at the data entry for that day in month 1, so a leading cell
        // from December with the same number would fail.
        assertEquals(today, shown.getData().get(selected.getInt(shown)).day);
        assertEquals(1, shown.getData().get(selected.getInt(shown)).month);
    }
}
