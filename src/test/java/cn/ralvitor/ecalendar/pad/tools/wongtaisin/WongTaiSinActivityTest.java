package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.AppConstants;
import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;
import cn.ralvitor.padcalendar.R;

/** Fortune sticks come from the huangdaxianqian table: its level and title reach the result and record screens. */
@RunWith(RobolectricTestRunner.class)
public class WongTaiSinActivityTest {

    @Before
    public void sticks() throws Exception {
        Fixtures.freshDatabase();
        File file = new File(AppConstants.DATA_DIR + "etouch_ecalendar.db");
        file.getParentFile().mkdirs();
        file.delete();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE huangdaxianqian (id INTEGER, name TEXT, number TEXT, level TEXT, poem TEXT, title TEXT,"
                + " explanation TEXT, liunian TEXT, shiye TEXT, caifu TEXT, zishen TEXT, jiating TEXT, yinyuan TEXT,"
                + " yiju TEXT, mingyun TEXT, jiankang TEXT, youyi TEXT)");
        for (int id = 1; id <= 100; id++) {
            db.execSQL("INSERT INTO huangdaxianqian VALUES (?, ?, ?, '上上', '甲、乙、丙、丁。', '仙人指路', '解" + id + "',"
                    + " '', '', '', '', '', '', '', '', '', '')", new Object[]{id, "N" + id, "S" + id});
        }
        db.close();
        AlmanacManager.getInstance(RuntimeEnvironment.getApplication()).closeDatabase();
    }

    @Test
    public void resultShowsLevelAndTitleOfTheStick() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("qianId", 7).putExtra("is_need_share", 1);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, open).setup().get();
        TextView level = result.findViewById(R.id.qian);
        TextView content = result.findViewById(R.id.tv_content);
        LocalServer.await(() -> content.getText().toString().contains("解7"));
        assertEquals("上上签", level.getText().toString());
        assertTrue(content.getText().toString(), content.getText().toString().contains("仙人指路"));
    }

    @Test
    public void drawIsRecordedWithItsNumberAndLevel() {
        WongTaiSinActivity shake = Robolectric.buildActivity(WongTaiSinActivity.class).setup().get();
        shake.findViewById(R.id.btn_result).performClick();
        LocalServer.await(() -> shake.panel.fortuneId > 0 && shake.panel.drawTime > 0);
        int id = shake.panel.fortuneId;

        WongTaiSinRecordActivity records = Robolectric.buildActivity(WongTaiSinRecordActivity.class).setup().get();
        ListView list = records.findViewById(R.id.lv_record);
        int first = list.getHeaderViewsCount();
        LocalServer.await(() -> list.getAdapter().getCount() > first + list.getFooterViewsCount());
        View row = list.getAdapter().getView(first, null, list);
        TextView fortune = row.findViewById(R.id.tv_jixiong);
        TextView number = row.findViewById(R.id.tv_number);
        assertEquals("上上签", fortune.getText().toString());
        assertTrue(number.getText().toString(), number.getText().toString().contains("S" + id));
    }
}
