/*
 * Tests the schedule editor (UGCDataAddActivity with selectType 1) storing schedules. One test
 * opens it for a day from the month grid and saves. Another opens a stored all-day schedule and
 * confirms its reminder picker unchanged. The third picks a date on the home screen, adds a
 * schedule with its plus, and waits for the home month grid and day list to show it. Before each
 * test the default zone is swapped via Fixtures.noonZone, lineType 8 rows are deleted from the
 * shared database and clicks are enabled. After each test the saved zone is put back. gridDay and
 * listed search the view tree for the entry.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.CalendarDay;
import cn.ralvitor.ecalendar.pad.common.MonthGridView;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.module.homepage.ui.HomepageActivity;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class AddRecordFragmentTest {

    /**
     * Holds what noonZone returned, which zoneBack reinstates as the default so later tests are
     * not affected.
     */
    private TimeZone zone;

    @After
    public void zoneBack() {
        TimeZone.setDefault(zone);
    }

    /** The editor's default start is an hour on from the clock: here it is about noon, so it stays on the picked day. */
    @Before
    public void noSchedulesYet() throws Exception {
        zone = Fixtures.noonZone();
        // The CalendarDatabase singleton may keep schedules (lineType 8) stored by earlier tests.
        CalendarDatabase.getInstance(RuntimeEnvironment.getApplication()).getDatabase()
                .delete("ecalendarTableData", "lineType = 8", null);
        Fixtures.enableClicks();
    }

    @Test
    public void aScheduleTypedForAChosenDayIsStoredOnThatDay() {
        Application app = RuntimeEnvironment.getApplication();
        Calendar picked = Calendar.getInstance();
        // Two days ahead of today's clock time in the noon-shifted zone.
        picked.add(Calendar.DATE, 2);
        // Stored at the default start: the next quarter hour an hour from now's clock time, on the picked day
        // (or the next day, late in the evening).
        Calendar day = (Calendar) picked.clone();
        // Same rounding as the editor's default start. At 12:07, (60 - 7) % 15 = 8, so 68 minutes
        // are added, giving 13:15; at 12:00 the remainder is 0, giving 13:00. Only the date fields
        // are compared, so the time matters only if it crosses midnight.
        day.add(Calendar.MINUTE, 60 + (60 - day.get(Calendar.MINUTE)) % 15);
        // Calendar.MONTH is zero-based; the intent carries a 1-based month.
        Intent fromMonthGrid = new Intent(app, UGCDataAddActivity.class).putExtra("selectType", 1)
                .putExtra("year", picked.get(Calendar.YEAR)).putExtra("month", picked.get(Calendar.MONTH) + 1)
                .putExtra("date", picked.get(Calendar.DAY_OF_MONTH));
        UGCDataAddActivity editor = Robolectric.buildActivity(UGCDataAddActivity.class, fromMonthGrid).setup().get();
        ShadowLooper.idleMainLooper();

        // A save with nothing typed must show the toast checked below, not store a row.
        editor.findViewById(R.id.ugc_add_ok_txt).performClick();
        assertEquals("nothing typed, nothing saved", "请添加内容后进行保存", ShadowToast.getTextOfLatestToast());
        // Lets the first toast's work finish before the second save, so the latest toast read
        // afterwards is the success one.
        ShadowLooper.idleMainLooper();

        ((EditText) editor.findViewById(R.id.editText_content)).setText("Dentist");
        editor.findViewById(R.id.ugc_add_ok_txt).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());

        // The @Before delete leaves this test's schedule as the only lineType 8 row, so the first
        // row is the one just saved.
        Cursor row = CalendarDatabase.getInstance(app).getDatabase().query("ecalendarTableData",
                new String[]{"title", "syear", "smonth", "sdate", "sub_catid"}, "lineType = 8", null, null, null, null);
        assertTrue("the schedule is stored", row.moveToFirst());
        assertEquals("Dentist", row.getString(0));
        assertEquals(day.get(Calendar.YEAR), row.getInt(1));
        assertEquals(day.get(Calendar.MONTH) + 1, row.getInt(2));
        assertEquals(day.get(Calendar.DAY_OF_MONTH), row.getInt(3));
        // A schedule saved from this editor stores sub_catid 8001.
        assertEquals(8001, row.getInt(4));
        row.close();
    }

    @Test
    public void anAllDayScheduleKeepsItsReminderWhenThePickerIsConfirmedUnchanged() {
        Application app = RuntimeEnvironment.getApplication();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 3);
        // An all-day schedule reminding one day before, as synced from another device.
        int id = Fixtures.storeEntry("Passport", 8, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH), bean -> {
                    bean.isRing = 1;
                    bean.advance = 86400;
                    bean.data = "{\"is_allday\":1}";
                });
        UGCDataAddActivity editor = Robolectric.buildActivity(UGCDataAddActivity.class,
                new Intent(app, UGCDataAddActivity.class).putExtra("selectType", 1).putExtra("data_id", id)).setup().get();
        ShadowLooper.idleMainLooper();
        View root = editor.getWindow().getDecorView();
        // The label is taken as the editor rendered it for the stored reminder, so the test does
        // not depend on its wording.
        String oneDayBefore = Fixtures.text(root, R.id.text_notice);

        editor.findViewById(R.id.rl_notice).performClick();
        // Confirms the reminder picker without touching any wheel; the label must be unchanged
        // afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_submit_notice).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(oneDayBefore, Fixtures.text(root, R.id.text_notice));
    }

    /**
     * Only attached children are searched, so rows not yet laid out are missed; hence the await
     * before the assertion.
     */
    private static boolean listed(RecyclerView dayList) {
        for (int i = 0; i < dayList.getChildCount(); i++) {
            if ("Dentist".equals(Fixtures.text(dayList.getChildAt(i), R.id.text_title))) return true;
        }
        return false;
    }

    /** The day of a shown month grid, or null. */
    private static CalendarDay gridDay(View view, int year, int month, int day) {
        // Searches depth first. A MonthGridView with data is scanned and not descended into, and
        // the first match wins. The month is 1-based, as the call with 12 shows.
        if (view instanceof MonthGridView && ((MonthGridView) view).getData() != null) {
            for (CalendarDay d : ((MonthGridView) view).getData()) {
                if (d.year == year && d.month == month && d.day == day) return d;
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CalendarDay d = gridDay(((ViewGroup) view).getChildAt(i), year, month, day);
                if (d != null) return d;
            }
        }
        return null;
    }

    @Test
    public void aScheduleAddedWithTheHomeScreensPlusIsShownStoredAndListedOnItsSolarDay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // After setup, one second of looper time lets the home screen finish its first loads.
        ActivityController<HomepageActivity> home = Robolectric.buildActivity(HomepageActivity.class).setup();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Picks 20 December 2026 in the date picker of the title.
        home.get().findViewById(R.id.select_date_layout).performClick();
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Child 1 of the dialog's layout holds the year, month and day wheels, and child 2's first
        // child confirms. The year wheel starts at 1900, so 2026 - 1900 = 126; the month and day
        // are zero-based, 11 for December and 19 for the 20th.
        ViewGroup wheels = (ViewGroup) picker.getChildAt(1);
        ((WheelView) wheels.getChildAt(0)).setCurrentItem(2026 - 1900);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(11);
        ((WheelView) wheels.getChildAt(2)).setCurrentItem(19);
        ((ViewGroup) picker.getChildAt(2)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The plus starts the editor; building it from that exact intent carries the picked date
        // across.
        home.get().findViewById(R.id.add_txt).performClick();
        UGCDataAddActivity editor = Robolectric.buildActivity(UGCDataAddActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        ((RecyclerView) editor.findViewById(R.id.rv_ugc_tabs)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        // The default start is the next quarter hour an hour from now's clock time, on the picked day (or the
        // next day, after 23:00).
        Calendar start = Calendar.getInstance();
        // Sets 20 December 2026 (month 11 is zero-based) while keeping the current clock time,
        // which the rounding below needs.
        start.set(2026, 11, 20);
        // After 23:00 this rolls to the 21st, which is why shownDay is read from start rather than
        // hard-coded.
        start.add(Calendar.MINUTE, 60 + (60 - start.get(Calendar.MINUTE)) % 15);
        // Uses the editor's date format with zero-padded month and day, for example 2026年12月20日.
        String day = String.format("%d年%02d月%02d日", start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1,
                start.get(Calendar.DAY_OF_MONTH));
        String shown = Fixtures.text(editor.getWindow().getDecorView(), R.id.text_start_time);
        // The shown text is passed as the failure message, so a mismatch prints what the editor
        // displayed.
        assertTrue(shown, shown.startsWith(day + " "));

        ((EditText) editor.findViewById(R.id.editText_content)).setText("Dentist");
        editor.findViewById(R.id.ugc_add_ok_txt).performClick();
        ShadowLooper.idleMainLooper();
        // Filtering on the title as well as lineType picks this schedule out of any others.
        Cursor row = CalendarDatabase.getInstance(app).getDatabase().query("ecalendarTableData",
                new String[]{"isNormal", "syear", "smonth", "sdate"}, "lineType = 8 AND title = 'Dentist'", null, null, null, null);
        assertTrue("the schedule is stored", row.moveToFirst());
        assertEquals("solar", 1, row.getInt(0));
        // The stored fields are formatted the same way as the expected date, so both must name the
        // same solar day.
        assertEquals(day, String.format("%d年%02d月%02d日", row.getInt(1), row.getInt(2), row.getInt(3)));
        row.close();

        // Back on the home screen, the day shows it in the month grid and in its list.
        home.pause().resume();
        View homeRoot = home.get().getWindow().getDecorView();
        int shownDay = start.get(Calendar.DAY_OF_MONTH);
        // Polls until the grid has a cell for the day and that cell's eventList holds the new
        // title.
        LocalServer.await(() -> {
            CalendarDay cell = gridDay(homeRoot, 2026, 12, shownDay);
            return cell != null && cell.eventList.stream().anyMatch(entry -> "Dentist".equals(entry.title));
        });
        CalendarDay cell = gridDay(homeRoot, 2026, 12, shownDay);
        assertNotNull(cell);
        assertTrue(cell.eventList.stream().anyMatch(entry -> "Dentist".equals(entry.title)));
        RecyclerView dayList = home.get().findViewById(R.id.calendar_notice_layout);
        // The day list is checked through its attached children, which exist only after layout.
        LocalServer.await(() -> listed(dayList), 16); // frames lay the list out
        assertTrue("listed under the day", listed(dayList));
    }
}
