/*
 * Stores schedule entries relative to today, so the checks hold on any run date, then reads the
 * list rows back through the adapter. await finds an entry's position, monthOf walks up to its
 * month header, and month builds the header text expected for a date. One test covers future
 * entries on the records tab, including their day labels. The other covers the past-records
 * screen, opened with catid -2.
 */
package cn.ralvitor.ecalendar.pad.tools.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.padcalendar.R;

/** The records tab (intent_pos 1) and the past-records screen its header opens list the stored entries by month. */
@RunWith(RobolectricTestRunner.class)
public class UGCDataListActivityRecordsTest {

    /**
     * Every entry is lineType 8 and subCatId 8001 at 9 o'clock, so only the title and the day
     * vary.
     */
    private static void store(String title, LocalDate day) {
        Fixtures.storeEntry(title, 8, day.getYear(), day.getMonthValue(), day.getDayOfMonth(), bean -> {
            bean.subCatId = 8001;
            bean.isNormal = 1;
            bean.hour = 9;
            bean.catId = -1;
            bean.flag = 5;
            bean.data = "";
        });
    }

    /** The list position of the entry with this title, once the loader thread has answered (at most 10 s). */
    private static int await(ListView list, String title) {
        // A one-element array lets the lambda write back the position it finds.
        int[] at = {-1};
        LocalServer.await(() -> {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                // Keeps scanning after a match, so if titles are duplicated the last position
                // wins.
                if (item instanceof EcalendarTableDataBean && title.equals(((EcalendarTableDataBean) item).title)) at[0] = i;
            }
            return at[0] >= 0;
        });
        // Reports the missing title when the wait ended without a match.
        assertTrue(title + " not listed", at[0] >= 0);
        return at[0];
    }

    /** The month header row the entry at position sits under. */
    private static String monthOf(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        // Walks upward to the nearest row with itemType 3 and returns null if there is none. Every
        // row above must be an EcalendarTableDataBean, or the cast throws.
        for (int i = position - 1; i >= 0; i--) {
            if (((EcalendarTableDataBean) adapter.getItem(i)).itemType == 3) return Fixtures.text(adapter.getView(i, null, list), R.id.tv_month);
        }
        return null;
    }

    private static String month(LocalDate day) {
        // For example, 2026-03-05 gives "2026年03月"; the month is zero-padded to match the header.
        return day.getYear() + "年" + String.format("%02d", day.getMonthValue()) + "月";
    }

    @Test
    public void theRecordsTabListsComingEntriesUnderTheirMonthWithTheirDay() {
        LocalDate soon = LocalDate.now().plusDays(3);
        // Days 3 and 40 ahead are 37 days apart, more than any month's length, so the two entries
        // always fall under different month headers.
        LocalDate later = LocalDate.now().plusDays(40);
        store("Dentist", soon);
        store("Passport", later);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UGCDataListActivity.class).putExtra("intent_pos", 1);
        Activity screen = Robolectric.buildActivity(UGCDataListActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_main);

        int dentist = await(list, "Dentist");
        int passport = await(list, "Passport");
        assertTrue(dentist < passport);
        assertEquals(month(soon), monthOf(list, dentist));
        assertEquals(month(later), monthOf(list, passport));
        // The entry three days out is labelled with its day count followed by the tianhou string.
        assertEquals("3" + screen.getString(R.string.tianhou), Fixtures.text(list.getAdapter().getView(dentist, null, list), R.id.tv_date));
        // The stored hour 9 is expected to appear as 9:00 in the row.
        assertTrue("the row shows its time", Fixtures.text(list.getAdapter().getView(dentist, null, list), R.id.tv_time).contains("9:00"));
        // The entry 40 days out shows a zero-padded month.day instead, such as "01.09".
        assertEquals(String.format("%02d.%02d", later.getMonthValue(), later.getDayOfMonth()),
                Fixtures.text(list.getAdapter().getView(passport, null, list), R.id.tv_date));
    }

    @Test
    public void thePastRecordsScreenListsAPassedEntryUnderItsMonth() {
        LocalDate past = LocalDate.now().minusDays(3);
        store("Dentist", past);
        // The past-records screen is opened with catid -2 here; an entry from three days ago must
        // be listed under its own month.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordFutureActivity.class).putExtra("catid", -2);
        Activity screen = Robolectric.buildActivity(RecordFutureActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lv_main);

        assertEquals(month(past), monthOf(list, await(list, "Dentist")));
    }
}
