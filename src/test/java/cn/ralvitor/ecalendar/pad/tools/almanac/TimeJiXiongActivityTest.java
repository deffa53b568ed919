/*
 * Opens TimeJiXiongActivity from the day view of 4 Feb 2024 and checks its twelve double-hour
 * rows. Each row must have real suitable and unsuitable items rather than the zanwu placeholder,
 * plus a gods line that starts with 喜神 and names 财神. The 子 and 辰 rows must carry their expected
 * items.
 */
package cn.ralvitor.ecalendar.pad.tools.almanac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.manager.AlmanacManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class TimeJiXiongActivityTest {

    @After
    public void closeAlmanac() {
        AlmanacManager.getInstance(RuntimeEnvironment.getApplication()).closeDatabase();
    }

    @Test
    public void theDaysTwelveDoubleHoursCarryTheirItemsAndGods() throws Exception {
        Fixtures.almanacData(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlmanacDayView day = new AlmanacDayView(host);
        day.setDate(2024, 2, 4);
        day.findViewById(R.id.ll_time_jixiong).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(TimeJiXiongActivity.class.getName(), open.getComponent().getClassName());

        TimeJiXiongActivity hours = Robolectric.buildActivity(TimeJiXiongActivity.class, open).setup().get();
        ListView list = hours.findViewById(R.id.listview);
        // One row per double hour.
        assertEquals(12, list.getAdapter().getCount());
        String none = hours.getString(R.string.zanwu);
        String[] shown = new String[12];
        // Each row is built from the adapter directly, so every row is checked whether or not it
        // would be on screen.
        for (int i = 0; i < 12; i++) {
            View row = list.getAdapter().getView(i, null, list);
            String yi = Fixtures.text(row, R.id.tx_yi), ji = Fixtures.text(row, R.id.tx_ji), gods = Fixtures.text(row, R.id.tv_zhushen);
            assertTrue(yi + " / " + ji, !yi.equals(none) && !ji.equals(none));
            assertTrue(gods, gods.startsWith("喜神") && gods.contains("财神"));
            // Each entry reads "time: yi / ji", the form the endsWith checks below match.
            shown[i] = Fixtures.text(row, R.id.tv_time) + ": " + yi + " / " + ji;
        }
        // 4 Feb 2024 is a 戊戌 day: 天牢 holds the 子 hour, 青龙 the 辰 hour.
        assertTrue(shown[0], shown[0].startsWith("子") && shown[0].endsWith(": 安床 / 出行 搬家 开市"));
        // Rows run 子, 丑, 寅, 卯, 辰, so the 辰 hour is index 4.
        assertTrue(shown[4], shown[4].startsWith("辰") && shown[4].endsWith(": 嫁娶 出行 开市 祈福 / 安葬"));
    }
}
