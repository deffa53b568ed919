/*
 * Checks that the schedule detail screen shows a stored record's title and reminder advance, and
 * that it closes for an id that is not stored. A helper builds the screen from a record id with
 * fixed schedule extras, and the database is reset before each test.
 */
package cn.ralvitor.ecalendar.pad.tools.notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class RecordsDetailsActivityTest {

    /**
     * Builds the screen with the extras of a schedule of sub category 8001 that is not from the
     * system calendar, then drains the main looper so any posted loading has finished before the
     * caller reads views.
     */
    private static RecordsDetailsActivity open(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordsDetailsActivity.class);
        intent.putExtra("noteId", id);
        intent.putExtra("isSysCalendar", false);
        intent.putExtra("sub_catid", 8001);
        intent.putExtra("line_type", 8);
        RecordsDetailsActivity screen = Robolectric.buildActivity(RecordsDetailsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    @Before
    public void emptyStore() throws Exception {
        Fixtures.freshDatabase();
    }

    @Test
    public void showsTheStoredScheduleWithItsAdvanceAndLeavesForADeletedOne() {
        int id = Fixtures.storeEntry("Dentist appointment", 8, 2026, 12, 15, bean -> {
            bean.subCatId = 8001;
            bean.hour = 15;
            bean.isRing = 1;
            // The advance is in seconds: 900 / 60 = 15, the minutes the reminder row must name.
            bean.advance = 900;
        });

        RecordsDetailsActivity screen = open(id);
        // A found record keeps the screen open, which makes the later finishing check meaningful.
        assertFalse(screen.isFinishing());
        assertEquals("Dentist appointment",
                ((TextView) screen.findViewById(R.id.text_detials_title)).getText().toString());
        assertEquals("the reminder row names the stored advance", "提前15分钟",
                ((TextView) screen.findViewById(R.id.text_notice_type)).getText().toString());

        // Since the store was reset, id + 100 matches no record, so the screen has to finish
        // itself instead of showing empty fields.
        assertTrue("a record no longer stored closes the screen", open(id + 100).isFinishing());
    }
}
