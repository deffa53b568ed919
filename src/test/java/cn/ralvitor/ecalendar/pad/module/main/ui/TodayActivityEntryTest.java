/*
 * Stores an entry dated three years before today, then checks that TodayActivity's history line
 * names that year and the entry's title. Before each test the user is signed out and the database
 * emptied, so the stored entry is the only one.
 */
package cn.ralvitor.ecalendar.pad.module.main.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class TodayActivityEntryTest {

    @Before
    public void emptyStore() throws Exception {
        Fixtures.signOut();
        Fixtures.freshDatabase();
    }

    @Test
    public void todaysPageRecallsAnEntryOfThisDayInItsYear() {
        // minusYears keeps the month and day, turning 29 February into 28 February when the
        // earlier year has no such day.
        LocalDate then = LocalDate.now().minusYears(3);
        Fixtures.storeEntry("Moved house", 3, then.getYear(), then.getMonthValue(), then.getDayOfMonth(), bean -> {
            bean.isNormal = 1;
            bean.cycle = 1;
            bean.flag = 5;
            bean.data = "";
        });
        Application app = RuntimeEnvironment.getApplication();

        TodayActivity today = Robolectric.buildActivity(TodayActivity.class, new Intent(app, TodayActivity.class)).setup().get();
        TextView history = today.findViewById(R.id.today_history_txt);
        // The expected line is built from the same string resource with the year and title as
        // arguments, so the check follows the resource's wording.
        String expected = today.getString(R.string.today_default_task_txt, String.valueOf(then.getYear()), "Moved house");
        // The assert after the wait reports the mismatch if the text never matched.
        LocalServer.await(() -> expected.equals(history.getText().toString()));

        assertEquals(expected, history.getText().toString());
    }
}
