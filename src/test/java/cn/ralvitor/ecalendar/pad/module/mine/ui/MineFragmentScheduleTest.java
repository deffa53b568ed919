/*
 * Checks the order of the mine tab's upcoming-items list. Each test signs out and starts from a
 * fresh database, stores entries through Fixtures, then opens MainActivity on tab 4 and reads the
 * titles from the mine fragment's adapter once it holds enough items. Events must come out by date
 * and hour, and a yearly anniversary must be placed by its next occurrence.
 */
package cn.ralvitor.ecalendar.pad.module.mine.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.module.main.ui.MainActivity;
import cn.ralvitor.ecalendar.pad.module.mine.component.adapter.MineUgcRemindAdapter;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentScheduleTest {

    @Before
    public void emptyStore() throws Exception {
        Fixtures.signOut();
        Fixtures.freshDatabase();
    }

    /**
     * Stores an entry for the given day with 3 as its second argument, then sets hour, isNormal 1,
     * flag 5 and an empty data string on the bean before it is saved.
     */
    private static void storeEvent(String title, LocalDate day, int hour) {
        Fixtures.storeEntry(title, 3, day.getYear(), day.getMonthValue(), day.getDayOfMonth(), bean -> {
            bean.hour = hour;
            bean.isNormal = 1;
            bean.flag = 5;
            bean.data = "";
        });
    }

    @Test
    public void upcomingEventsAreListedByDateAndTime() {
        // Stored later day first, so a list kept in insertion order would fail the assertion.
        storeEvent("Day after, 08:00", LocalDate.now().plusDays(2), 8);
        storeEvent("Tomorrow, 20:00", LocalDate.now().plusDays(1), 20);

        assertEquals("[Tomorrow, 20:00, Day after, 08:00]", listed(2));
    }

    @Test
    public void anAnniversaryIsListedAmongTheEventsByItsNextDate() {
        storeEvent("Tomorrow", LocalDate.now().plusDays(1), 9);
        storeEvent("In three days", LocalDate.now().plusDays(3), 9);
        // The original date is five years back from two days ahead, so its next occurrence falls
        // two days from now, between the events on days one and three.
        Fixtures.storeYearly("Wedding", 1004, LocalDate.now().plusDays(2).minusYears(5));

        assertEquals("[Tomorrow, Wedding, In three days]", listed(3));
    }

    /** The titles the mine tab lists, once it lists at least this many. */
    private static String listed(int atLeast) {
        // Tab index 4 makes MainActivity open on the mine tab, which builds the MineFragment read
        // below.
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.TAB_INDEX_EXTRA, 4);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
        MineFragment mine = null;
        // Keeps the last MineFragment found; no match leaves mine null and the next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) mine = (MineFragment) f;
        MineUgcRemindAdapter adapter = (MineUgcRemindAdapter) mine.mMineRecyclerView.getRecyclerView().getAdapter();
        // The adapter fills in the background, so this polls until at least atLeast rows are
        // there.
        LocalServer.await(() -> adapter.getData().size() >= atLeast);

        List<String> titles = new ArrayList<>();
        for (Object o : adapter.getData()) titles.add(((EcalendarTableDataBean) o).title);
        return titles.toString();
    }
}
