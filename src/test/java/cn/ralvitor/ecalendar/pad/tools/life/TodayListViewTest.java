package cn.ralvitor.ecalendar.pad.tools.life;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.LocalTime;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;

@RunWith(RobolectricTestRunner.class)
public class TodayListViewTest {

    private TodayListView today;

    @Before
    public void emptyStore() throws Exception {
        Fixtures.freshDatabase();
    }

    @After
    public void unregister() {
        if (today != null) today.onDestroy();
    }

    private static void storeAt(String title, LocalDate day, int hour, int minute) {
        Fixtures.storeEntry(title, 2, day.getYear(), day.getMonthValue(), day.getDayOfMonth(), bean -> {
            bean.hour = hour;
            bean.minute = minute;
            bean.isNormal = 1;
            bean.flag = 5;
            bean.data = "";
        });
    }

    @Test
    public void todaysSchedulesStillAheadAreListedInTheNoticeSection() {
        LocalDate day = LocalDate.now();
        storeAt("Late call", day, 23, 59);
        storeAt("Early swim", day, 0, 0);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        today = new TodayListView(activity);
        boolean ahead = LocalTime.now().isBefore(LocalTime.of(23, 59));
        LocalServer.await(() -> today.ugcLayout.getChildCount() > 0 || today.noticeLayout.getVisibility() == View.GONE);

        if (ahead) {
            assertEquals("only the entry still ahead", 1, today.ugcLayout.getChildCount());
            TextView row = (TextView) today.ugcLayout.getChildAt(0);
            assertEquals("\u2022 23:59  Late call", row.getText().toString());
            assertEquals("Late call", ((EcalendarTableDataBean) row.getTag()).title);
            assertEquals(View.VISIBLE, today.noticeLayout.getVisibility());
        } else {
            assertEquals(View.GONE, today.noticeLayout.getVisibility());
        }
    }
}
