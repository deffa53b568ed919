package cn.ralvitor.ecalendar.pad.tools.almanac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class AlmanacModernChineseActivityTest {

    /** The almanac data file the app downloads: each day's items end with its ganzhi index; one plain-language entry. */
    private static void writeAlmanacData() {
        File file = new File(AppConstants.DATA_DIR + "etouch_ecalendar.db");
        file.getParentFile().mkdirs();
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE huangli2012 (jx INTEGER, gz INTEGER, ji TEXT, yi TEXT)");
        db.execSQL("CREATE TABLE huanglibaihua (key TEXT, value TEXT)");
        for (int jx = 0; jx < 12; jx++) {
            for (int gz = 0; gz < 60; gz++) {
                db.execSQL("INSERT INTO huangli2012 VALUES (?, ?, ?, ?)",
                        new Object[]{jx, gz, "动土 J" + gz, "嫁娶 Y" + gz});
            }
        }
        db.execSQL("INSERT INTO huanglibaihua VALUES ('嫁娶', '男娶女嫁，举行结婚大典')");
        db.close();
        // As after a data download: the shared handle reopens the new file.
        AlmanacManager.getInstance(RuntimeEnvironment.getApplication()).closeDatabase();
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @After
    public void closeAlmanac() {
        AlmanacManager.getInstance(RuntimeEnvironment.getApplication()).closeDatabase();
    }

    @Test
    public void aRowOfTheDayOpensTheDaysTermsWithTheirPlainExplanations() {
        writeAlmanacData();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlmanacDayView day = new AlmanacDayView(host);
        day.setDate(2024, 2, 4);
        day.findViewById(R.id.ll_chongsha).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(AlmanacModernChineseActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("jumpToItem", 0));

        AlmanacModernChineseActivity terms = Robolectric.buildActivity(AlmanacModernChineseActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(11, terms.sections.size());
        List<String> shown = new ArrayList<>();
        texts(terms.findViewById(R.id.ll_content), shown);
        int marry = shown.indexOf("嫁娶");
        assertTrue(shown.toString(), marry >= 0);
        assertEquals("男娶女嫁，举行结婚大典", shown.get(marry + 1));
        assertTrue("4 Feb 2024 (戊戌, index 34) items: " + shown, shown.contains("Y34") && shown.contains("J34"));
        assertEquals("a term without an explanation says so", "无", shown.get(shown.indexOf("Y34") + 1));
    }
}
