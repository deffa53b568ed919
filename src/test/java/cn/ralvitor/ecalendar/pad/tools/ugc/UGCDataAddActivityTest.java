/*
 * Robolectric tests that drive the entry editor through its screens and then read back what
 * reached the calendar database, the note widget or the birthday detail. The first test enters
 * through the note widget's configure screen, which stays open so its list can be checked after
 * saving. Memorial and countdown tests insert a row with storeSolar, open it with openEditor,
 * change it through a dialog helper, press the ok text and idle the main looper before querying
 * the row. Each test depends on the setup clearing user records first, so queries find only the
 * rows that test made.
 */
package cn.ralvitor.ecalendar.pad.tools.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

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

import cn.ralvitor.ecalendar.nongliManager.CnNongLiManager;
import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.SettingsManager;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.module.ugc.ui.BirthDayActivity;
import cn.ralvitor.ecalendar.pad.settings.ConfigureNote2x2Activity;
import cn.ralvitor.ecalendar.pad.tools.wheel.WheelView;
import cn.ralvitor.ecalendar.pad.widget.Widget_Note2x2;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class UGCDataAddActivityTest {

    /**
     * Kept in a field so teardown can destroy the configure screen; only the widget test assigns
     * it.
     */
    private ActivityController<ConfigureNote2x2Activity> picker;
    private LocalServer server;

    /**
     * Runs after every test; the lifecycle is walked pause, stop, destroy. The server exists only
     * when the lunar birthday test started one.
     */
    @After
    public void closePicker() {
        // Left open, it would go on reloading on every later change.
        if (picker != null) picker.pause().stop().destroy();
        if (server != null) server.stop();
    }

    @Before
    public void freshGuest() throws Exception {
        // A guest with no notes: the widget's note picker lists every stored note.
        Fixtures.signOut();
        // Clearing user records lets the widget test take the first row of a query as its own note
        // and lets later lookups by title find a single match.
        CalendarDbManager.getInstance(RuntimeEnvironment.getApplication()).clearUserRecords();
        Fixtures.enableClicks();
    }

    @Test
    public void aNoteAddedFromTheNoteWidgetIsStoredAndListedWithItsDayAndTime() {
        Application app = RuntimeEnvironment.getApplication();
        // The id returned by the shadow widget manager is the one the configure screen receives as
        // "widgetID" and the one whose view is read at the end.
        int widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(Widget_Note2x2.class, R.layout.widget_note_2_2);
        picker = Robolectric.buildActivity(ConfigureNote2x2Activity.class,
                new Intent(app, ConfigureNote2x2Activity.class).putExtra("widgetID", widget).putExtra("bg", 1)).setup();
        // Robolectric does not start the launched activity; the intent is captured so its target
        // can be checked and then built by hand.
        picker.get().findViewById(R.id.btn_add).performClick();
        Intent add = shadowOf(picker.get()).getNextStartedActivity();
        assertEquals(UGCDataAddActivity.class.getName(), add.getComponent().getClassName());

        // Building from the captured intent keeps any extras the configure screen put on it.
        UGCDataAddActivity screen = Robolectric.buildActivity(UGCDataAddActivity.class, add).setup().get();
        // Idling runs work the activity posted during setup before the title is typed.
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.editText_title)).setText("Buy paint");
        // The looper is idled next so the save, the finish call and the toast all happen before
        // the checks.
        screen.findViewById(R.id.ugc_add_ok_txt).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(screen.isFinishing());
        assertEquals(app.getString(R.string.add_data), ShadowToast.getTextOfLatestToast());
        // Setup cleared user records, so the first row returned is taken as the note just saved.
        Cursor c = CalendarDbManager.getInstance(app).queryRecords(5);
        assertTrue(c.moveToFirst());
        assertEquals("Buy paint", c.getString(c.getColumnIndex("note")));
        assertEquals(1, c.getInt(c.getColumnIndex("lineType")));
        assertEquals("a new note starts solar", 1, c.getInt(c.getColumnIndex("isNormal")));
        // The stored month, day, hour and minute are read back so the list row is compared with
        // what was saved rather than with a separate clock reading.
        int month = c.getInt(c.getColumnIndex("smonth")), day = c.getInt(c.getColumnIndex("sdate"));
        int hour = c.getInt(c.getColumnIndex("shour")), minute = c.getInt(c.getColumnIndex("sminute"));
        c.close();

        // The picker, still open, reloads on the change and shows the new note on the day it was written.
        ListView list = picker.get().findViewById(R.id.lv_widgetnote2x2_list);
        // Polls until the reloaded adapter holds more than one item; the saved note is then
        // expected at position 0.
        LocalServer.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Buy paint", Fixtures.text(row, R.id.tv_content));
        // Zero-padded to two digits: month 3 and day 7 give "03.07", hour 9 and minute 5 give
        // "09:05".
        assertEquals(String.format("%02d.%02d", month, day), Fixtures.text(row, R.id.tv_date));
        assertEquals(String.format("%02d:%02d", hour, minute), Fixtures.text(row, R.id.tv_time));

        // Picked there, it shows on the widget.
        list.performItemClick(row, 0, 0);
        // Idling lets the item click's update of the widget run before its view is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Buy paint", Fixtures.text(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget), R.id.tv_widgetnote2x2_content));
        // Removes the setting keyed by "note" plus the widget id so the picked note does not stay
        // stored for later tests.
        SettingsManager.getInstance(app).remove("note" + widget);
    }

    /** A solar (isNormal 1) entry of the festival line, stored at 9:00 on 10 March 2027. */
    private static int storeSolar(String title, int subCatId) {
        // Only the fields the editor and the asserts rely on are set; the row is inserted
        // directly, without going through any screen.
        EcalendarTableDataBean row = new EcalendarTableDataBean();
        row.title = title;
        row.note = "";
        row.lineType = 2;
        row.subCatId = subCatId;
        row.isNormal = 1;
        row.year = 2027;
        // Months here are 1-based, so 3 is March, while the GregorianCalendar in
        // assertStoredSolarAtNine takes 2 for March.
        row.month = 3;
        row.date = 10;
        row.hour = 9;
        row.isRing = 2;
        row.advance = 86400;
        row.flag = 5;
        row.data = "";
        // insert returns a long; it is narrowed to int because the intent extras and queryById
        // take an int id.
        return (int) CalendarDbManager.getInstance(RuntimeEnvironment.getApplication()).insert(row);
    }

    /**
     * Opens the editor on an existing row: "data_id" selects the row and "data_sub_catid" must
     * match the subCatId it was stored with.
     */
    private static UGCDataAddActivity openEditor(int id, int subCatId) {
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), UGCDataAddActivity.class)
                .putExtra("selectType", 2).putExtra("data_id", id).putExtra("data_sub_catid", subCatId);
        UGCDataAddActivity screen = Robolectric.buildActivity(UGCDataAddActivity.class, edit).setup().get();
        // Idles so whatever loading the activity posts finishes before callers read or click its
        // views.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /**
     * Reads the row by id and checks it kept isNormal 1, has the given day and stores 9:00 on that
     * day of March 2027.
     */
    private static void assertStoredSolarAtNine(int id, int day) {
        Cursor c = CalendarDbManager.getInstance(RuntimeEnvironment.getApplication()).queryById(id);
        assertTrue(c.moveToFirst());
        assertEquals("still solar", 1, c.getInt(c.getColumnIndex("isNormal")));
        assertEquals(day, c.getInt(c.getColumnIndex("sdate")));
        // Month 2 is March because GregorianCalendar months are 0-based; the time is taken in the
        // default time zone.
        long nine = new java.util.GregorianCalendar(2027, 2, day, 9, 0).getTimeInMillis();
        // Both sides are divided by 60000 so only whole minutes are compared: a stored 9:00:30
        // still matches 9:00:00.
        assertEquals("the event time is 9:00 on " + day + " March 2027", nine / 60000, c.getLong(c.getColumnIndex("time")) / 60000);
        c.close();
    }

    /** Opens the date picker of the editor, which must start on the stored 10th, and submits the 15th. */
    private static void pickThe15th(UGCDataAddActivity screen, int timeLayout) {
        // Memorial and countdown editors have separate time rows, so the caller passes the one to
        // click.
        screen.findViewById(timeLayout).performClick();
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        // The wheels sit in the first child of layout_container, and the third of them, index 2,
        // is the day wheel.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.layout_container)).getChildAt(0);
        WheelView day = (WheelView) wheels.getChildAt(2);
        // Wheel items are zero-based: the stored 10th sits at index 9 and the 15th is index 14.
        assertEquals("the picker opens on the stored day", 9, day.getCurrentItem());
        day.setCurrentItem(14);
        // The same submit view closes both this date dialog and the repeat dialog in pickRepeat.
        picker.findViewById(R.id.ll_submit_repeat).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aSolarMemorialOrCountdownStaysSolarAndTheNewDayPickedIsShownAndStored() {
        // The expected solar label is the format resource filled with the gongli string; the lunar
        // test fills the same format with nongli.
        String solar = RuntimeEnvironment.getApplication().getString(R.string.bir_remind_gong_nong_title,
                RuntimeEnvironment.getApplication().getString(R.string.gongli));
        int memorial = storeSolar("Wedding", 1004);
        UGCDataAddActivity screen = openEditor(memorial, 1004);
        pickThe15th(screen, R.id.ll_select_time_memorial);
        // The hour is not touched by the picker, so the stored 09:00 carries over next to the new
        // day.
        assertEquals("2027年03月15日 09:00", Fixtures.text(screen.getWindow().getDecorView(), R.id.text_time_memorial));
        assertEquals(solar, Fixtures.text(screen.getWindow().getDecorView(), R.id.tv_gongli_nongli));
        screen.findViewById(R.id.ugc_add_ok_txt).performClick();
        ShadowLooper.idleMainLooper();
        assertStoredSolarAtNine(memorial, 15);

        int countdown = storeSolar("Exam", 1005);
        screen = openEditor(countdown, 1005);
        // For the countdown the label is checked before picking as well, so it must show solar
        // from the moment the row is opened.
        assertEquals(solar, Fixtures.text(screen.getWindow().getDecorView(), R.id.tv_gongli_nongli));
        pickThe15th(screen, R.id.ll_select_time_countdown);
        assertEquals("2027年03月15日 09:00", Fixtures.text(screen.getWindow().getDecorView(), R.id.text_time_countdown));
        screen.findViewById(R.id.ugc_add_ok_txt).performClick();
        ShadowLooper.idleMainLooper();
        assertStoredSolarAtNine(countdown, 15);
    }

    /**
     * Reads the cycle column of one row by id, closing the cursor before returning.
     */
    private static int storedCycle(int id) {
        Cursor c = CalendarDbManager.getInstance(RuntimeEnvironment.getApplication()).queryById(id);
        assertTrue(c.moveToFirst());
        int cycle = c.getInt(c.getColumnIndex("cycle"));
        c.close();
        return cycle;
    }

    /** Opens the repeat picker of the editor, clicks its mode button (if any) and submits. */
    private static void pickRepeat(UGCDataAddActivity screen, int replyLayout, int modeButton) {
        // A modeButton of 0 submits the dialog with whatever it opened on, so the value loaded
        // from the row is saved unchanged.
        screen.findViewById(replyLayout).performClick();
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        if (modeButton != 0) picker.findViewById(modeButton).performClick();
        picker.findViewById(R.id.ll_submit_repeat).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void theRepeatOfAMemorialOrCountdownIsKeptOrChangedAsPicked() {
        Application app = RuntimeEnvironment.getApplication();
        int memorial = storeSolar("Wedding", 1004);
        // storeSolar sets no cycle, so raw SQL gives the memorial a cycle of 1 before the editor
        // loads it.
        CalendarDbManager.getInstance(app).getDatabase().execSQL("UPDATE ecalendarTableData SET cycle = 1 WHERE id = " + memorial);
        UGCDataAddActivity screen = openEditor(memorial, 1004);
        pickRepeat(screen, R.id.ll_select_reply_memorial, 0);
        assertEquals(app.getString(R.string.str_year_repeat), Fixtures.text(screen.getWindow().getDecorView(), R.id.text_reply_memorial));
        screen.findViewById(R.id.ugc_add_ok_txt).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("the yearly repeat, submitted unchanged, stays", 1, storedCycle(memorial));

        int countdown = storeSolar("Exam", 1005);
        screen = openEditor(countdown, 1005);
        // Clicking tv_2 is expected to switch to the monthly repeat, which both the label and the
        // stored cycle of 2 must show.
        pickRepeat(screen, R.id.ll_select_reply_countdown, R.id.tv_2);
        assertEquals(app.getString(R.string.str_month_repeat), Fixtures.text(screen.getWindow().getDecorView(), R.id.text_reply_countdown));
        screen.findViewById(R.id.ugc_add_ok_txt).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("the monthly repeat picked is stored", 2, storedCycle(countdown));
    }

    @Test
    public void aLunarBirthdayEnteredAsLunarStaysLunarAndShowsItsNextSolarDate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server answers "{}" on every path under "/". The lambda given to point stores the
        // server's address as pcApiBase and calls initUrls so addresses built from pcApiBase
        // follow it.
        server = new LocalServer().on("/", "{}");
        server.point(url -> {
            AppConfig.pcApiBase = url;
            AppConfig.initUrls();
        }, AppConfig.pcApiBase, "/peacock/api");
        // No "data_id" is passed, so the editor starts a new entry rather than loading one.
        UGCDataAddActivity screen = Robolectric.buildActivity(UGCDataAddActivity.class,
                new Intent(app, UGCDataAddActivity.class).putExtra("selectType", 2)).setup().get();
        ShadowLooper.idleMainLooper();
        View root = screen.getWindow().getDecorView();
        // Before anything is picked, the date type label must already read lunar.
        assertEquals(app.getString(R.string.bir_remind_gong_nong_title, app.getString(R.string.nongli)),
                Fixtures.text(root, R.id.tv_gongli_nongli));
        ((EditText) screen.findViewById(R.id.et_birthday_name)).setText("Grandma");
        // The picker opens on today's lunar day; the 15th of this lunar month is picked.
        screen.findViewById(R.id.ll_select_time_birthday).performClick();
        ShadowLooper.idleMainLooper();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.layout_container)).getChildAt(0)).getChildAt(2))
                .setCurrentItem(14);
        picker.findViewById(R.id.ll_submit_repeat).performClick();
        ShadowLooper.idleMainLooper();
        java.time.LocalDate today = java.time.LocalDate.now();
        CnNongLiManager lunar = new CnNongLiManager();
        // Today's date converted to lunar: now[0] is used as the lunar year and now[1] as the
        // lunar month in the checks below.
        long[] now = lunar.calGongliToNongli(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        assertTrue(Fixtures.text(root, R.id.text_time_birthday),
                Fixtures.text(root, R.id.text_time_birthday).startsWith(now[0] + "年" + Fixtures.lunarMonthToday() + "十五"));
        screen.findViewById(R.id.ugc_add_ok_txt).performClick();
        ShadowLooper.idleMainLooper();

        // Birthdays are looked up under subCatId 1003 and matched by title, taking the id from
        // column 0.
        Cursor c = CalendarDbManager.getInstance(app).queryBySubCatId(1003);
        int id = -1;
        while (id == -1 && c.moveToNext()) if ("Grandma".equals(c.getString(c.getColumnIndex("title")))) id = c.getInt(0);
        assertTrue("the birthday is stored", id != -1);
        assertEquals("still lunar", 0, c.getInt(c.getColumnIndex("isNormal")));
        // A lunar entry keeps its lunar month and day in smonth and sdate, so the 15th of the
        // current lunar month must appear there, for example "4-15".
        assertEquals(now[1] + "-15", c.getInt(c.getColumnIndex("smonth")) + "-" + c.getInt(c.getColumnIndex("sdate")));
        c.close();

        // Its detail (as the calendar opens a birthday) counts down to the solar day of its next lunar 15th.
        long[] next = lunar.nongliToGongli((int) now[0], (int) now[1], 15, now[6] == 1);
        if (java.time.LocalDate.of((int) next[0], (int) next[1], (int) next[2]).isBefore(today)) {
            next = lunar.nongliToGongli((int) now[0] + 1, (int) now[1], 15, false);
        }
        // The detail screen is opened with the same extras it takes when the calendar opens a
        // birthday.
        BirthDayActivity detail = Robolectric.buildActivity(BirthDayActivity.class, new Intent(app, BirthDayActivity.class)
                .putExtra("dataId", id).putExtra("sub_catid", 1003)).setup().get();
        ShadowLooper.idleMainLooper();
        String date = Fixtures.text(detail.getWindow().getDecorView(), R.id.tv_date);
        // The prefix is zero-padded: a next date of 2027, 3, 24 must start with "2027年03月24日 |".
        assertTrue(date, date.startsWith(String.format("%d年%02d月%02d日 |", next[0], next[1], next[2])));
    }
}
