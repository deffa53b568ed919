/*
 * Checks both ways of adding a birthday: the quick-add screen's done button and the general editor
 * in birthday mode. Each test reads the rows of sub category 1003 back from the calendar database
 * and looks for the typed name. The cursor is left on the matching row, so the column reads that
 * follow apply to that record.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.tools.ugc.UGCDataAddActivity;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class BirthdayQuickAddActivityTest {

    @Before
    public void boundButtonsTakeClicks() throws Exception {
        // Run before each test so that clicks on buttons bound through the fixtures reach their
        // handlers.
        Fixtures.enableClicks();
    }

    @Test
    public void doneStoresTheTabsBirthdayAndMovesToTheNextTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BirthdayQuickAddActivity.class);
        BirthdayQuickAddActivity screen = Robolectric.buildActivity(BirthdayQuickAddActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        EditText name = screen.findViewById(R.id.et_title);
        // Only the name is typed, so the year and day checked below come from the screen's
        // defaults.
        name.setText("Ann");
        screen.findViewById(R.id.btn_done).performClick();
        ShadowLooper.idleMainLooper();

        // Done saves the current tab and moves on to the next, so the screen stays open while tabs
        // remain.
        assertFalse("three tabs are left", screen.isFinishing());
        CalendarDbManager db = CalendarDbManager.getInstance(screen);
        Cursor c = db.queryBySubCatId(1003);
        boolean found = false;
        while (!found && c.moveToNext()) found = "Ann".equals(c.getString(c.getColumnIndex("title")));
        assertTrue("the birthday lists hold it", found);
        // 1987 is the year the screen preselects, since the test never picks one.
        assertEquals(1987, c.getInt(c.getColumnIndex("syear")));
        // The screen starts on today's date, so the stored day of month equals the day the test
        // runs.
        assertEquals("the picked day (today) is kept", Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
                c.getInt(c.getColumnIndex("sdate")));
        c.close();
    }

    @Test
    public void aBirthdayAddedInTheEditorIsStoredAsABirthday() {
        // selectType 2 switches the editor to its birthday form, which has the name and remark
        // fields used below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UGCDataAddActivity.class).putExtra("selectType", 2);
        UGCDataAddActivity editor = Robolectric.buildActivity(UGCDataAddActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) editor.findViewById(R.id.et_birthday_name)).setText("Bob");
        ((EditText) editor.findViewById(R.id.et_remark)).setText("Likes cake");
        editor.findViewById(R.id.ugc_add_ok_txt).performClick();
        ShadowLooper.idleMainLooper();

        Cursor c = CalendarDbManager.getInstance(editor).queryBySubCatId(1003);
        boolean found = false;
        while (!found && c.moveToNext()) found = "Bob".equals(c.getString(c.getColumnIndex("title")));
        assertTrue("the birthday lists hold it", found);
        // The entry is saved with line type 2 and flag 5, and the remark lands in the note column.
        assertEquals("a festival-line entry", 2, c.getInt(c.getColumnIndex("lineType")));
        assertEquals("new, to upload", 5, c.getInt(c.getColumnIndex("flag")));
        assertEquals("Likes cake", c.getString(c.getColumnIndex("note")));
        c.close();
    }
}
