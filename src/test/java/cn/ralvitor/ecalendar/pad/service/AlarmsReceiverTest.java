/*
 * Checks that the read-next-alarm broadcast makes AlarmsReceiver arm an AlarmManager alarm for a
 * ringing row in the calendar database. The test inserts one alarm row for tomorrow at 07:30,
 * sends the broadcast and runs the main looper. It then blocks on the receiver's static executor,
 * so the background work has had its turn before the schedule is read. The trigger time must match
 * the row to the millisecond, and the pending intent must broadcast the remind action with the row
 * id.
 */
package cn.ralvitor.ecalendar.pad.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmsReceiverTest {

    @Before
    public void noOtherAlarms() throws Exception {
        // Starts from a fresh database so no rows from earlier tests compete with the one inserted
        // below.
        Fixtures.freshDatabase();
    }

    @Test
    public void readNextAlarmArmsTheStoredAlarmAtItsNextRinging() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Calendar ring = Calendar.getInstance();
        // Using tomorrow keeps 07:30 in the future whatever the current time, and zeroed seconds
        // and milliseconds make the expected trigger exact.
        ring.add(Calendar.DATE, 1);
        ring.set(Calendar.HOUR_OF_DAY, 7);
        ring.set(Calendar.MINUTE, 30);
        ring.set(Calendar.SECOND, 0);
        ring.set(Calendar.MILLISECOND, 0);

        EcalendarTableDataBean alarm = new EcalendarTableDataBean();
        alarm.lineType = 5;
        alarm.subCatId = 5001;
        alarm.flag = 5;
        alarm.isRing = 1;
        alarm.title = "Wake up";
        alarm.year = alarm.nyear = ring.get(Calendar.YEAR);
        alarm.month = alarm.nmonth = ring.get(Calendar.MONTH) + 1;
        alarm.date = alarm.ndate = ring.get(Calendar.DAY_OF_MONTH);
        alarm.hour = alarm.nhour = 7;
        alarm.minute = alarm.nminute = 30;
        // The id from insert is cast to int because the fired intent is read back through
        // getIntExtra.
        int id = (int) CalendarDbManager.getInstance(app).insert(alarm);
        assertTrue(id > 0);

        BroadcastUtils.sendBroadcast(app, "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_READNEXTALARM");
        ShadowLooper.idleMainLooper();
        Field executor = AlarmsReceiver.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ((ExecutorService) executor.get(null)).submit(() -> { }).get(10, TimeUnit.SECONDS);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm scheduled = alarms.getNextScheduledAlarm();
        assertNotNull("the stored alarm is armed", scheduled);
        assertEquals(ring.getTimeInMillis(), scheduled.getTriggerAtMs());
        Intent fired = shadowOf(scheduled.operation).getSavedIntent();
        assertTrue(shadowOf(scheduled.operation).isBroadcastIntent());
        assertEquals("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_GETNEEDREMINDID", fired.getAction());
        // With -1 as the default, a missing extra fails the check instead of matching.
        assertEquals(id, fired.getIntExtra("alarmId", -1));
    }
}
