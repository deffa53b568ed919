package cn.ralvitor.ecalendar.pad.tools.ugc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class AddRecordFragmentTest {

    @Before
    public void noSchedulesYet() throws Exception {
        // The CalendarDatabase singleton may keep schedules (lineType 8) stored by earlier tests.
        CalendarDatabase.getInstance(RuntimeEnvironment.getApplication()).getDatabase()
                .delete("ecalendarTableData", "lineType = 8", null);
        Fixtures.enableClicks();
    }

    @Test
    public void aScheduleTypedForAChosenDayIsStoredOnThatDay() {
        Application app = RuntimeEnvironment.getApplication();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        Intent fromMonthGrid = new Intent(app, UGCDataAddActivity.class).putExtra("selectType", 1)
                .putExtra("year", day.get(Calendar.YEAR)).putExtra("month", day.get(Calendar.MONTH) + 1)
                .putExtra("date", day.get(Calendar.DAY_OF_MONTH));
        UGCDataAddActivity editor = Robolectric.buildActivity(UGCDataAddActivity.class, fromMonthGrid).setup().get();
        ShadowLooper.idleMainLooper();

        editor.findViewById(R.id.ugc_add_ok_txt).performClick();
        assertEquals("nothing typed, nothing saved", "请添加内容后进行保存", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();

        ((EditText) editor.findViewById(R.id.editText_content)).setText("Dentist");
        editor.findViewById(R.id.ugc_add_ok_txt).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());

        Cursor row = CalendarDatabase.getInstance(app).getDatabase().query("ecalendarTableData",
                new String[]{"title", "syear", "smonth", "sdate", "sub_catid"}, "lineType = 8", null, null, null, null);
        assertTrue("the schedule is stored", row.moveToFirst());
        assertEquals("Dentist", row.getString(0));
        assertEquals(day.get(Calendar.YEAR), row.getInt(1));
        assertEquals(day.get(Calendar.MONTH) + 1, row.getInt(2));
        assertEquals(day.get(Calendar.DAY_OF_MONTH), row.getInt(3));
        assertEquals(8001, row.getInt(4));
        row.close();
    }
}
