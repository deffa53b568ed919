package cn.ralvitor.ecalendar.pad.tools.almanac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import cn.ralvitor.ecalendar.pad.bean.AlmanacBean2;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class TimeJiXiongActivityTest {

    /** The almanac data file the app downloads: yi/ji per (day ganzhi, double hour), named after its keys. */
    private static void writeAlmanacData() {
        File file = new File(AppConstants.DATA_DIR + "etouch_ecalendar.db");
        file.getParentFile().mkdirs();
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE huanglishichen (id INTEGER, gz INTEGER, sc INTEGER, ji TEXT, yi TEXT)");
        for (int gz = 0; gz < 60; gz++) {
            for (int sc = 0; sc < 12; sc++) {
                db.execSQL("INSERT INTO huanglishichen VALUES (?, ?, ?, ?, ?)",
                        new Object[]{gz * 12 + sc, gz, sc, sc == 3 ? "" : "忌 " + gz + " " + sc, "宜 " + gz + " " + sc});
            }
        }
        db.close();
        // As after a data download: the shared handle reopens the new file.
        AlmanacManager.getInstance(RuntimeEnvironment.getApplication()).closeDatabase();
    }

    @After
    public void closeAlmanac() {
        AlmanacManager.getInstance(RuntimeEnvironment.getApplication()).closeDatabase();
    }

    @Test
    public void theDaysTwelveDoubleHoursCarryTheirItemsAndGods() {
        writeAlmanacData();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlmanacDayView day = new AlmanacDayView(host);
        day.setDate(2024, 2, 4);
        day.findViewById(R.id.ll_time_jixiong).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(TimeJiXiongActivity.class.getName(), open.getComponent().getClassName());

        TimeJiXiongActivity hours = Robolectric.buildActivity(TimeJiXiongActivity.class, open).setup().get();
        ListView list = hours.findViewById(R.id.listview);
        assertEquals(12, list.getAdapter().getCount());
        // 4 Feb 2024 is a 戊戌 day (ganzhi index 34). The rows' on-screen texts are left out: the
        // adapter reads other AlmanacBean2 fields than the activity fills (reported).
        for (int i = 0; i < 12; i++) {
            AlmanacBean2 hour = (AlmanacBean2) list.getAdapter().getItem(i);
            assertEquals("宜 34 " + i, hour.yi);
            assertEquals(i == 3 ? hours.getString(R.string.zanwu) : "忌 34 " + i, hour.ji);
            assertTrue(hour.jiXiong, hour.jiXiong.startsWith("喜神") && hour.jiXiong.contains("财神"));
        }
    }
}
