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

@RunWith(RobolectricTestRunner.class)
public class TodayListViewOrderTest {

    private TodayListView today;

    @Before
    public void emptyStore() throws Exception {
        Fixtures.freshDatabase();
    }

    @After
    public void unregister() {
        if (today != null) today.onDestroy();
    }

    private static void storeAt(String title, int hour, int minute) {
        LocalDate day = LocalDate.now();
        Fixtures.storeEntry(title, 2, day.getYear(), day.getMonthValue(), day.getDayOfMonth(), bean -> {
            bean.hour = hour;
            bean.minute = minute;
            bean.isNormal = 1;
            bean.flag = 5;
            bean.data = "";
        });
    }

    @Test
    public void todaysSchedulesAreListedInTimeOrderWhateverOrderTheyWereStored() {
        storeAt("Late call", 23, 59);
        storeAt("Early call", 23, 58);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        today = new TodayListView(activity);
        LocalServer.await(() -> today.ugcLayout.getChildCount() > 0 || today.noticeLayout.getVisibility() == View.GONE);

        if (LocalTime.now().isBefore(LocalTime.of(23, 58))) {
            assertEquals(2, today.ugcLayout.getChildCount());
            assertEquals("\u2022 23:58  Early call", ((TextView) today.ugcLayout.getChildAt(0)).getText().toString());
            assertEquals("\u2022 23:59  Late call", ((TextView) today.ugcLayout.getChildAt(1)).getText().toString());
        }
    }
}
