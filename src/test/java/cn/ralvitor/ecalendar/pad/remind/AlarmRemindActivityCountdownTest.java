/*
 * Stores an entry due three days and one hour from now, sends the show-notice broadcast for its id
 * and opens the reminder activity that broadcast starts. Once the title is filled, the countdown
 * view must be visible and read 3 followed by the day string and the alarmsetting_timeing_title
 * string. Before each test the time zone is changed so the local time is about noon and the
 * database is emptied; afterwards the earlier zone is restored.
 */
package cn.ralvitor.ecalendar.pad.remind;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.TimeZone;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.padcalendar.R;

/** The reminder page counts down to the entry's next occurrence. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRemindActivityCountdownTest {

    /**
     * The zone to put back after the test.
     */
    private TimeZone zone;

    /** Due a few minutes or an hour on from now stays the same day: here it is about noon, whatever the clock. */
    @Before
    public void emptyStore() throws Exception {
        zone = Fixtures.noonZone();
        Fixtures.freshDatabase();
    }

    @After
    public void zoneBack() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void countsTheDaysToTheEntry() {
        Application app = RuntimeEnvironment.getApplication();
        Calendar at = Calendar.getInstance();
        // Worked example: at about 12:00 one extra hour gives about 13:00, far from midnight, so
        // the date stays exactly three days on and the countdown reads 3.
        at.add(Calendar.DAY_OF_MONTH, 3);
        at.add(Calendar.HOUR_OF_DAY, 1);
        EcalendarTableDataBean event = new EcalendarTableDataBean();
        event.lineType = 1;
        event.subCatId = 1000;
        event.isRing = 1;
        event.isNormal = 1;
        event.title = "Dentist";
        event.year = at.get(Calendar.YEAR);
        // Calendar months count from zero, so one is added for the stored month.
        event.month = at.get(Calendar.MONTH) + 1;
        event.date = at.get(Calendar.DAY_OF_MONTH);
        event.hour = at.get(Calendar.HOUR_OF_DAY);
        event.minute = at.get(Calendar.MINUTE);
        // insert returns the new row id as a long; it is narrowed to int for the broadcast extra.
        int id = (int) CalendarDbManager.getInstance(app).insert(event);

        // setPackage keeps the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_ShowNotice")
                .setPackage(app.getPackageName()).putExtra("id", id));
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(app).getNextStartedActivity();
        AlarmRemindActivity page = Robolectric.buildActivity(AlarmRemindActivity.class, open).setup().get();
        TextView title = page.findViewById(R.id.text_title);
        // The title is filled once the entry has loaded in the background, so the countdown is
        // read only after that.
        LocalServer.await(() -> title.getText().length() > 0);

        TextView countdown = page.findViewById(R.id.text_Countdown);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertEquals("3" + app.getString(R.string.day) + app.getString(R.string.alarmsetting_timeing_title),
                countdown.getText().toString());
    }
}
