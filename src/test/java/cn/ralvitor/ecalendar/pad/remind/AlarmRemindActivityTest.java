/*
 * Follows a due reminder end to end: an entry for today at 23:30 is stored, and the show-notice
 * broadcast with its id starts AlarmRemindActivity with that id under festvial_id. Once loaded,
 * the page starts RingService with isNotice true and shows the title and time. Clicking snooze
 * must finish the page, stop RingService and schedule an alarm whose intent, marked isDelay, sends
 * the show-notice broadcast for the same id about ten minutes later.
 */
package cn.ralvitor.ecalendar.pad.remind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.ecalendar.pad.service.RingService;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class AlarmRemindActivityTest {

    @Test
    public void aDueNoticeOpensTheReminderThatRingsAndSnoozesTenMinutes() {
        Application app = RuntimeEnvironment.getApplication();
        Calendar now = Calendar.getInstance();
        EcalendarTableDataBean event = new EcalendarTableDataBean();
        event.lineType = 1;
        event.subCatId = 1000;
        event.isRing = 1;
        event.isNormal = 1;
        event.title = "Dentist";
        event.year = now.get(Calendar.YEAR);
        event.month = now.get(Calendar.MONTH) + 1;
        event.date = now.get(Calendar.DAY_OF_MONTH);
        event.hour = 23;
        event.minute = 30;
        int id = (int) CalendarDbManager.getInstance(app).insert(event);
        // A positive id shows the insert succeeded.
        assertTrue(id > 0);

        app.sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_ShowNotice")
                .setPackage(app.getPackageName()).putExtra("id", id));
        ShadowLooper.idleMainLooper();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull("the notice opens the reminder page", open);
        assertEquals(AlarmRemindActivity.class.getName(), open.getComponent().getClassName());
        // The page gets the id under the extra name festvial_id, not under id as in the broadcast.
        assertEquals(id, open.getIntExtra("festvial_id", -1));

        AlarmRemindActivity page = Robolectric.buildActivity(AlarmRemindActivity.class, open).setup().get();
        Intent ring = null;
        // Polls for up to ten seconds, idling the main looper each round, since the ring service
        // is started only after the page's own load.
        for (long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10); ring == null && System.nanoTime() < end; ) {
            ShadowLooper.idleMainLooper();
            ring = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the loaded reminder rings", ring);
        assertEquals(RingService.class.getName(), ring.getComponent().getClassName());
        assertTrue(ring.getBooleanExtra("isNotice", false));
        assertEquals("Dentist", ((TextView) page.findViewById(R.id.text_title)).getText().toString());
        assertEquals("23:30", ((TextView) page.findViewById(R.id.text_time_2)).getText().toString());

        // Taken before the click, so the expected time is measured from the moment of snoozing.
        Calendar snooze = Calendar.getInstance();
        page.findViewById(R.id.text_snooze).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
        assertEquals(RingService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm again = null;
        // All scheduled alarms are scanned and only the one whose intent has isDelay set is taken
        // as the snooze.
        for (ShadowAlarmManager.ScheduledAlarm a
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent fired = shadowOf(a.operation).getSavedIntent();
            if (fired.getBooleanExtra("isDelay", false)) again = a;
        }
        assertNotNull("snoozing arms the notice again", again);
        Intent fired = shadowOf(again.operation).getSavedIntent();
        assertEquals("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_ShowNotice", fired.getAction());
        assertEquals(id, fired.getIntExtra("id", -1));
        // Worked example: snoozing at 14:07:45 gives 14:07:00, plus ten minutes 14:17:00; if the
        // clock crosses a minute before the alarm is set, the trigger falls in 14:18, so the
        // minute difference is 0 or 1.
        snooze.set(Calendar.SECOND, 0);
        snooze.set(Calendar.MILLISECOND, 0);
        snooze.add(Calendar.MINUTE, 10);
        // Dividing by 60000 compares whole minutes.
        long late = again.getTriggerAtMs() / 60000 - snooze.getTimeInMillis() / 60000;
        assertTrue("ten minutes on", late == 0 || late == 1);
    }
}
