/*
 * Tests the import menu's removal of repeated birthdays. Three yearly entries for one name on one
 * date go into a fresh database: two at 08:00 and one at 20:00. The test drives the dialogs on
 * AccountAndDataActivity and then checks which rows survive. list finds the menu's ListView inside
 * a dialog window, and stored looks a row up by its id.
 */
package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class AccountAndDataActivityDuplicatesTest {

    /**
     * A depth-first search of the view tree; it returns the first ListView found, or null when
     * there is none.
     */
    private static ListView list(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = list(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    private static boolean stored(int id) {
        Cursor c = CalendarDbManager.getInstance(RuntimeEnvironment.getApplication()).queryById(id);
        // moveToFirst is true only when the id matched a row, and the cursor is closed before
        // returning.
        boolean found = c.moveToFirst();
        c.close();
        return found;
    }

    @Before
    public void emptyStore() throws Exception {
        Fixtures.freshDatabase();
        Fixtures.enableClicks();
    }

    @Test
    public void deletingRepeatedBirthdaysKeepsTheOneAtAnotherHour() {
        LocalDate day = LocalDate.of(1990, 5, 12);
        int first = Fixtures.storeYearly("Mum", 1003, day, bean -> bean.hour = 8);
        int again = Fixtures.storeYearly("Mum", 1003, day, bean -> bean.hour = 8);
        int evening = Fixtures.storeYearly("Mum", 1003, day, bean -> bean.hour = 20);

        AccountAndDataActivity screen = Robolectric.buildActivity(AccountAndDataActivity.class).setup().get();
        screen.findViewById(R.id.linearLayout_import_birthday).performClick();
        // This test expects item 2 of the import menu to be the one that removes repeats.
        shadowOf(list(ShadowDialog.getLatestDialog().getWindow().getDecorView())).performItemClick(2);
        ShadowLooper.idleMainLooper();
        // button1 confirms the dialog that the menu item opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        LocalServer.await(() -> ShadowToast.getLatestToast() != null);

        // One of the three rows is a repeat, so the toast must read settings_samedata formatted
        // with 1.
        assertEquals(String.format(screen.getString(R.string.settings_samedata), 1), ShadowToast.getTextOfLatestToast());
        assertTrue(stored(first));
        // The first of the two 08:00 rows is kept and the later one is removed.
        assertFalse(stored(again));
        assertTrue("same day at 20:00 is no repeat of 08:00", stored(evening));
    }
}
