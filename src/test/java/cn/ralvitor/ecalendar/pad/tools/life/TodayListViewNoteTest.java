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

/** A note without a title is listed under the note kind's own name. */
@RunWith(RobolectricTestRunner.class)
public class TodayListViewNoteTest {

    private TodayListView today;

    @Before
    public void emptyStore() throws Exception {
        Fixtures.freshDatabase();
    }

    @After
    public void unregister() {
        if (today != null) today.onDestroy();
    }

    @Test
    public void untitledNoteIsNamedAsANote() {
        LocalDate day = LocalDate.now();
        Fixtures.storeEntry("", 1, day.getYear(), day.getMonthValue(), day.getDayOfMonth(), bean -> {
            bean.hour = 23;
            bean.minute = 59;
            bean.isNormal = 1;
            bean.flag = 5;
            bean.data = "";
        });

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        today = new TodayListView(activity);
        LocalServer.await(() -> today.ugcLayout.getChildCount() > 0 || today.noticeLayout.getVisibility() == View.GONE);

        if (LocalTime.now().isBefore(LocalTime.of(23, 59))) {
            assertEquals("\u2022 23:59  无标题记事", ((TextView) today.ugcLayout.getChildAt(0)).getText().toString());
        }
    }
}
