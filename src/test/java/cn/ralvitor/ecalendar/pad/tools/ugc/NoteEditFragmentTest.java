package cn.ralvitor.ecalendar.pad.tools.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class NoteEditFragmentTest {

    /** Butterknife's click guard is one static flag, re-armed by a post on the main looper: a
     *  click that an earlier test left unidled would leave it off for this one. */
    @org.junit.Before
    public void armButterknifeClicks() throws Exception {
        java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @Test
    public void finishingANewNoteStoresItAsANote() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UGCDataAddActivity.class)
                .putExtra("selectType", 0);
        UGCDataAddActivity screen = Robolectric.buildActivity(UGCDataAddActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.editText_title)).setText("Buy paint");
        screen.findViewById(R.id.ugc_add_ok_txt).performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(screen.isFinishing());
        Cursor c = CalendarDbManager.getInstance(screen).queryRecords(5);
        assertTrue("the newest entry is the note", c.moveToFirst());
        assertEquals("Buy paint", c.getString(c.getColumnIndex("title")));
        assertEquals(1, c.getInt(c.getColumnIndex("lineType")));
        c.close();
    }
}
