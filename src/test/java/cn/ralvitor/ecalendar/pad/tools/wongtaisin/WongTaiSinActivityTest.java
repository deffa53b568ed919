package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.padcalendar.R;

/** Fortune sticks come from the shipped huangdaxianqian table: its level and title reach the result and record screens. */
@RunWith(RobolectricTestRunner.class)
public class WongTaiSinActivityTest {

    @Before
    public void sticks() throws Exception {
        Fixtures.freshDatabase();
        Fixtures.almanacData(true);
    }

    @Test
    public void resultShowsLevelAndTitleOfTheStick() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("qianId", 7).putExtra("is_need_share", 1);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, open).setup().get();
        TextView level = result.findViewById(R.id.qian);
        TextView content = result.findViewById(R.id.tv_content);
        LocalServer.await(() -> content.getText().toString().contains("第7签 上吉签 签解"));
        assertEquals("上吉签", level.getText().toString());
        assertTrue(content.getText().toString(), content.getText().toString().contains("第7签签题"));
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
        assertTrue(fortune.getText().toString(), fortune.getText().toString().matches(".+签"));
        assertEquals("第" + id + "签", number.getText().toString());
    }
}
