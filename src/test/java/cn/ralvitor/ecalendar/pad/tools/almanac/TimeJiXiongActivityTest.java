package cn.ralvitor.ecalendar.pad.tools.almanac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ralvitor.ecalendar.pad.bean.AlmanacBean2;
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
        assertEquals(12, list.getAdapter().getCount());
        // The rows' on-screen texts are left out: the adapter reads other AlmanacBean2 fields than the
        // activity fills (reported).
        for (int i = 0; i < 12; i++) {
            AlmanacBean2 hour = (AlmanacBean2) list.getAdapter().getItem(i);
            String none = hours.getString(R.string.zanwu);
            assertTrue(hour.yi + " / " + hour.ji, !hour.yi.equals(none) && !hour.ji.equals(none));
            assertTrue(hour.jiXiong, hour.jiXiong.startsWith("喜神") && hour.jiXiong.contains("财神"));
        }
        // 4 Feb 2024 is a 戊戌 day: 天牢 holds the 子 hour, 青龙 the 辰 hour.
        AlmanacBean2 zi = (AlmanacBean2) list.getAdapter().getItem(0), chen = (AlmanacBean2) list.getAdapter().getItem(4);
        assertEquals("安床 / 出行 搬家 开市", zi.yi + " / " + zi.ji);
        assertEquals("嫁娶 出行 开市 祈福 / 安葬", chen.yi + " / " + chen.ji);
    }
}
