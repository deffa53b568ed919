/*
 * Exercises the fortune-stick screens against data from the shipped database. The tests cover the
 * result page for a given stick, saving that stick to the notebook records, and drawing a stick
 * and finding it in the draw history. Each test starts from a fresh database with almanac data
 * loaded, and waits with LocalServer.await until background loading shows in the views before
 * asserting.
 */
package cn.ralvitor.ecalendar.pad.tools.wongtaisin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.tools.notebook.RecordsDetailsActivity;
import cn.ralvitor.padcalendar.R;

/** Fortune sticks come from the shipped huangdaxianqian table: its level and title reach the result and record screens. */
@RunWith(RobolectricTestRunner.class)
public class WongTaiSinActivityTest {

    @Before
    public void sticks() throws Exception {
        // Resetting first keeps records saved by one test out of the next.
        Fixtures.freshDatabase();
        Fixtures.almanacData(true);
    }

    /** The result of stick 7, once its interpretation is shown. */
    private static ResultActivity stickSeven() {
        // Stick 7 is the fixed case; its level in the data is 上吉签, and the wait below looks for
        // its interpretation heading.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("qianId", 7).putExtra("is_need_share", 1);
        // setup() returns before the stick text has loaded, hence the wait for the interpretation
        // heading.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, open).setup().get();
        TextView content = result.findViewById(R.id.tv_content);
        LocalServer.await(() -> content.getText().toString().contains("第7签 上吉签 签解"));
        return result;
    }

    @Test
    public void resultShowsLevelAndTitleOfTheStick() {
        ResultActivity result = stickSeven();
        TextView level = result.findViewById(R.id.qian);
        TextView content = result.findViewById(R.id.tv_content);
        assertEquals("上吉签", level.getText().toString());
        assertTrue(content.getText().toString(), content.getText().toString().contains("第7签签题"));
    }

    @Test
    public void aStickSavedToTheRecordsShowsItsTitleAndText() {
        ResultActivity result = stickSeven();
        // btn_more opens a dialog; clicking its ll_item saves the stick as a record.
        result.findViewById(R.id.btn_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_item).performClick();

        // Column 0 of the newest record becomes the note id, and column 5 is passed on as
        // line_type.
        Cursor c = CalendarDbManager.getInstance(result).queryRecords(1);
        assertTrue(c.moveToFirst());
        Intent detail = new Intent(result, RecordsDetailsActivity.class).putExtra("noteId", c.getInt(0))
                .putExtra("isSysCalendar", false).putExtra("sub_catid", 0).putExtra("line_type", c.getInt(5));
        c.close();
        RecordsDetailsActivity shown = Robolectric.buildActivity(RecordsDetailsActivity.class, detail).setup().get();
        String text = Fixtures.text(shown.getWindow().getDecorView(), R.id.text_detials_title);
        // The detail must carry the stick title under its label, plus the yearly-fortune label,
        // which proves the title reached the saved text.
        assertTrue(text, text.contains("签题：第7签签题") && text.contains("流年："));
    }

    @Test
    public void drawIsRecordedWithItsNumberAndLevel() {
        WongTaiSinActivity shake = Robolectric.buildActivity(WongTaiSinActivity.class).setup().get();
        shake.findViewById(R.id.btn_result).performClick();
        // Both fields stay at zero until a draw completes, so positive values mark a finished
        // draw.
        LocalServer.await(() -> shake.panel.fortuneId > 0 && shake.panel.drawTime > 0);
        int id = shake.panel.fortuneId;

        WongTaiSinRecordActivity records = Robolectric.buildActivity(WongTaiSinRecordActivity.class).setup().get();
        ListView list = records.findViewById(R.id.lv_record);
        int first = list.getHeaderViewsCount();
        // Waits until the adapter holds more than its headers and footers, that is, at least one
        // record row.
        LocalServer.await(() -> list.getAdapter().getCount() > first + list.getFooterViewsCount());
        View row = list.getAdapter().getView(first, null, list);
        TextView fortune = row.findViewById(R.id.tv_jixiong);
        TextView number = row.findViewById(R.id.tv_number);
        // Any non-empty level ending in 签 passes, since the drawn stick is random; the number,
        // however, must match the drawn id.
        assertTrue(fortune.getText().toString(), fortune.getText().toString().matches(".+签"));
        assertEquals("第" + id + "签", number.getText().toString());
    }
}
