/*
 * Checks three tabs of UGCDataListActivity, chosen by intent_pos: notes (2), alarms (4) and
 * birthdays (5). It also checks whether closing the list brings up the gesture lock. Entries are
 * written straight into a database that is emptied before each test. Rows are then read back
 * through each list's adapter, polling until the loader thread has filled it. texts flattens a row
 * into its visible texts, which shownRows and the alarm tests search. The alarm switch test reads
 * the stored row back through a Cursor to see what the click changed.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.ApplicationManager;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.settings.BackupAndRecoveryActivity;
import cn.ralvitor.ecalendar.pad.tools.locked.LockPatternView;
import cn.ralvitor.ecalendar.pad.tools.locked.LockScreen;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class UGCDataListActivityTest {

    /**
     * All helper entries share the date 2026-12-15 and use the title as the note; lineType and
     * subCatId select the kind of entry.
     */
    private static void store(String title, int lineType, int subCatId) {
        Fixtures.storeEntry(title, lineType, 2026, 12, 15, bean -> {
            bean.note = title;
            bean.subCatId = subCatId;
            bean.catId = -1;
            bean.flag = 5;
            bean.data = "";
        });
    }

    @Before
    public void emptyStore() throws Exception {
        // Starts each test with an empty store, so entries from earlier tests cannot appear in the
        // lists.
        Fixtures.freshDatabase();
    }

    /**
     * Walks the tree depth-first, appending each visible TextView's text followed by a '|'
     * separator. Only the view's own visibility is checked, not its parents'.
     */
    private static void texts(View v, StringBuilder out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.append(((TextView) v).getText()).append('|');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** The texts of each row the notes list shows, once the app's loader thread has answered (at most 10 s). */
    private static List<String> shownRows(UGCDataListActivity screen) {
        ListView list = screen.findViewById(R.id.lv_list);
        List<String> rows = new ArrayList<>();
        // Rebuilds the rows on each poll, clearing them first so earlier passes leave no
        // duplicates, until "Grocery list" appears. It therefore only returns for tests that
        // stored that note.
        LocalServer.await(() -> {
            rows.clear();
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                StringBuilder row = new StringBuilder();
                texts(adapter.getView(i, null, list), row);
                rows.add(row.toString());
            }
            return rows.toString().contains("Grocery list");
        });
        return rows;
    }

    @Test
    public void theNotesTabListsTheStoredNotesOnly() {
        store("Grocery list", 1, 0);
        store("Trip ideas", 1, 0);
        // A schedule entry, lineType 8 with subCatId 8001, which the notes tab must leave out.
        store("Dentist", 8, 8001);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UGCDataListActivity.class)
                .putExtra("intent_pos", 2);
        UGCDataListActivity screen = Robolectric.buildActivity(UGCDataListActivity.class, intent).setup().get();

        String rows = shownRows(screen).toString();
        assertTrue(rows, rows.contains("Grocery list") && rows.contains("Trip ideas"));
        assertFalse("no schedule in the notes: " + rows, rows.contains("Dentist"));
    }

    @Test
    public void theAlarmsTabShowsTheRepeatOfAWorkdayAlarm() {
        // Built by hand and inserted through CalendarDbManager, with cycle 3 and cycleWeek 124,
        // which the test expects to be shown with the workday label.
        EcalendarTableDataBean bean = new EcalendarTableDataBean();
        bean.title = "Standup";
        bean.note = "";
        bean.lineType = 5;
        bean.subCatId = 5001;
        bean.isRing = 2;
        bean.year = 2026;
        bean.month = 1;
        bean.date = 5;
        bean.hour = 9;
        bean.cycle = 3;
        bean.cycleWeek = 124;
        bean.flag = 5;
        bean.data = "{\"interval\":300}";
        CalendarDbManager.getInstance(RuntimeEnvironment.getApplication()).insert(bean);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UGCDataListActivity.class)
                .putExtra("intent_pos", 4);
        UGCDataListActivity screen = Robolectric.buildActivity(UGCDataListActivity.class, intent).setup().get();

        ListView list = screen.findViewById(R.id.lv_alarm);
        List<String> shown = new ArrayList<>();
        // Collects the text of every row that has a tv_title_cycle view. shown is not cleared
        // between polls, so a later pass may add repeats, which contains ignores.
        LocalServer.await(() -> {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                TextView title = adapter.getView(i, null, list).findViewById(R.id.tv_title_cycle);
                if (title != null) shown.add(title.getText().toString());
            }
            return !shown.isEmpty();
        });
        // The expected text is the title, a comma, then the repeat label.
        assertEquals(shown.toString(), true, shown.contains("Standup,工作日"));
    }

    @Test
    public void anExpiredAlarmSwitchedBackOnKeepsItsKindNoteAndSnooze() throws Exception {
        EcalendarTableDataBean bean = new EcalendarTableDataBean();
        bean.title = "Pills";
        bean.note = "with water";
        bean.lineType = 5;
        bean.subCatId = 5001;
        bean.isRing = 2;
        // The next-ring fields (nyear and the others) are given the same 2025 date as the start,
        // which the test treats as an alarm already expired.
        bean.year = bean.nyear = 2025;
        bean.month = bean.nmonth = 3;
        bean.date = bean.ndate = 4;
        bean.hour = bean.nhour = 8;
        bean.flag = 5;
        bean.data = "{\"interval\":600}";
        CalendarDbManager db = CalendarDbManager.getInstance(RuntimeEnvironment.getApplication());
        // The row id returned by insert is kept to read the row back after the click.
        int id = (int) db.insert(bean);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UGCDataListActivity.class)
                .putExtra("intent_pos", 4);
        UGCDataListActivity screen = Robolectric.buildActivity(UGCDataListActivity.class, intent).setup().get();

        ListView list = screen.findViewById(R.id.lv_alarm);
        View[] row = new View[1];
        LocalServer.await(() -> {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                View view = adapter.getView(i, null, list);
                TextView title = view.findViewById(R.id.tv_title_cycle);
                // Matches on the start of the text, because the text can carry more after the
                // title, as the workday test shows.
                if (title != null && title.getText().toString().startsWith("Pills")) row[0] = view;
            }
            return row[0] != null;
        });
        // Tapping the ring switch of the expired alarm turns it back on; the assertions below
        // check what was written to the database.
        row[0].findViewById(R.id.ll_alarm_ring).performClick();

        // The row is read right after the click with no wait, so the update must be finished
        // within the click handling.
        Cursor c = db.queryById(id);
        assertTrue(c.moveToFirst());
        assertEquals("rings again", 2, c.getInt(c.getColumnIndex("isRing")));
        assertEquals("still an alarm", 5, c.getInt(c.getColumnIndex("lineType")));
        // flag was 5 at insert and must be 6 after the change.
        assertEquals("marked changed", 6, c.getInt(c.getColumnIndex("flag")));
        assertEquals("with water", c.getString(c.getColumnIndex("note")));
        assertEquals(600, new JSONObject(c.getString(c.getColumnIndex("data"))).getInt("interval"));
        // Only the year of the next ring is compared, against today's year.
        assertEquals("re-armed from today", java.time.LocalDate.now().getYear(), c.getInt(c.getColumnIndex("nyear")));
        c.close();
    }

    @Test
    public void theBirthdaysTabStillListsAStoredBirthdayAfterTheTabletTurns() {
        // A yearly entry ten days ahead, so it is upcoming on any run date.
        Fixtures.storeYearly("Mum", 1003, java.time.LocalDate.now().plusDays(10));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UGCDataListActivity.class)
                .putExtra("intent_pos", 5);
        // recreate() rebuilds the activity the way a configuration change does, so the list must
        // appear again in the new instance.
        UGCDataListActivity screen = Robolectric.buildActivity(UGCDataListActivity.class, intent).setup().recreate().get();

        ViewGroup pager = screen.findViewById(R.id.viewpager);
        StringBuilder rows = new StringBuilder();
        LocalServer.await(() -> {
            rows.setLength(0);
            // Searches every page the pager has attached rather than a fixed index; pages without
            // lv_notice_all_list are skipped.
            for (int p = 0; p < pager.getChildCount(); p++) {
                ListView list = pager.getChildAt(p).findViewById(R.id.lv_notice_all_list);
                ListAdapter adapter = list == null ? null : list.getAdapter();
                for (int i = 0; adapter != null && i < adapter.getCount(); i++) texts(adapter.getView(i, null, list), rows);
            }
            return rows.toString().contains("Mum");
        });
        assertTrue("rows after turning: " + rows, rows.toString().contains("Mum"));
    }

    /**
     * Returns true if a LockScreen is anywhere in the view tree, searched depth-first.
     */
    private static boolean locked(View v) {
        if (v instanceof LockScreen) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) if (locked(((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    @Test
    public void closingTheListBackToAnOpenScreenAsksForNoPattern() {
        // A gesture lock is set (any pattern turns it on)
        ApplicationManager.getInstance().getLockManager().saveGesturePassword(java.util.Collections.<LockPatternView.Cell>emptyList());
        // Starts an ordinary activity first, so one screen stays open while the list goes through
        // setup, pause, stop and destroy.
        Robolectric.buildActivity(Activity.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UGCDataListActivity.class).putExtra("intent_pos", 2);
        Robolectric.buildActivity(UGCDataListActivity.class, intent).setup().pause().stop().destroy();

        // The screen opened next must show no LockScreen, because closing the list left another
        // activity open.
        BackupAndRecoveryActivity next = Robolectric.buildActivity(BackupAndRecoveryActivity.class).setup().get();
        assertFalse("the app never went to the background", locked(next.getWindow().getDecorView()));
    }
}
