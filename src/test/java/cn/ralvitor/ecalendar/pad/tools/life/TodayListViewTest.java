/*
 * Checks the today card in the daily briefing. With the clock set near noon and an empty database,
 * four entries are stored for today. The card must list only the entries later than now, in time
 * order, and a tap must open the record details for that entry. The text of each row and the note
 * id carried by the opening intent are both checked.
 */
package cn.ralvitor.ecalendar.pad.tools.life;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.remind.DailyRemindActivity;
import cn.ralvitor.ecalendar.pad.tools.notebook.RecordsDetailsActivity;
import cn.ralvitor.padcalendar.R;

/** The today card as the morning briefing shows it. */
@RunWith(RobolectricTestRunner.class)
public class TodayListViewTest {

    /**
     * Holds the zone returned by Fixtures.noonZone; close sets it back as the default after each
     * test.
     */
    private TimeZone zone;
    private ActivityController<DailyRemindActivity> briefing;

    /** The card lists the day's entries still ahead of the time of day: here it is about noon, whatever the clock. */
    @Before
    public void noonAndAnEmptyStore() throws Exception {
        zone = Fixtures.noonZone();
        Fixtures.freshDatabase();
    }

    @After
    public void close() {
        // Runs pause, stop and destroy only when a test actually built the activity.
        if (briefing != null) briefing.pause().stop().destroy();
        TimeZone.setDefault(zone);
    }

    /**
     * Stores an entry dated today at the given time and returns the id from storeEntry, which the
     * tap check compares with the intent's noteId.
     */
    private static int storeAt(String title, int lineType, int hour, int minute) {
        LocalDate day = LocalDate.now();
        return Fixtures.storeEntry(title, lineType, day.getYear(), day.getMonthValue(), day.getDayOfMonth(), bean -> {
            bean.hour = hour;
            bean.minute = minute;
            bean.isNormal = 1;
            bean.flag = 5;
            bean.data = "";
        });
    }

    @Test
    public void todaysEntriesStillAheadAreListedInTimeOrderAndOpenOnATap() {
        // Stored out of time order, so the ordering on screen comes from the card itself.
        storeAt("Late call", 2, 23, 59);
        // An empty title with line type 1 is expected to show the kind's label in place of a
        // title.
        storeAt("", 1, 23, 58);
        int early = storeAt("Early call", 2, 13, 0);
        // Midnight is before noon, so this entry must not appear.
        storeAt("Early swim", 2, 0, 0);

        briefing = Robolectric.buildActivity(DailyRemindActivity.class).setup();
        ListView list = briefing.get().findViewById(R.id.listView);
        // Position 0 is the header that holds the today rows.
        View header = list.getAdapter().getView(0, null, list);
        LinearLayout rows = header.findViewById(R.id.ll_all_ugc);
        LocalServer.await(() -> rows.getChildCount() > 0);

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) shown.add(((TextView) rows.getChildAt(i)).getText().toString());
        assertEquals("ahead only, in time order, an untitled note by its kind",
                "[\u2022 13:00  Early call, \u2022 23:58  无标题记事, \u2022 23:59  Late call]", shown.toString());
        assertEquals(View.VISIBLE, header.findViewById(R.id.et_notice).getVisibility());

        // The first row is the 13:00 entry, so the intent it opens must carry that entry's id.
        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(briefing.get()).getNextStartedActivity();
        assertEquals(RecordsDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(early, opened.getIntExtra("noteId", -1));
    }
}
