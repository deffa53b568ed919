/*
 * Checks which stored yearly entry the ring-state-changed broadcast arms as the show-notice alarm.
 * The before step takes a zone from Fixtures.noonZone, and the after step sets that zone back as
 * the default. Each test stores entries in a fresh database, sends the broadcast, and polls with
 * LocalServer.await until an alarm with the show-notice action appears. The first test expects a
 * ringing birthday armed at its minute with its row id. The second expects a solar-term entry due
 * one minute earlier to be passed over in favour of the birthday.
 */
package cn.ralvitor.ecalendar.pad.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.TimeZone;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class NoticesReceiverRingTest {

    private static final String SHOW = "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_ShowNotice";

    /**
     * Holds what noonZone returned, so the after step can restore it as the default zone.
     */
    private TimeZone zone;

    /** "Two minutes from now" stays today: here it is about noon, whatever the clock. */
    @Before
    public void noon() {
        zone = Fixtures.noonZone();
    }

    @After
    public void zoneBack() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void aRingingSolarBirthdayLaterTodayIsArmedAtItsTime() throws Exception {
        Fixtures.freshDatabase();
        // Seconds and nanos are cleared because the entry stores only an hour and a minute; for
        // example, 11:58:41 plus two minutes gives 12:00:41, which becomes 12:00:00.
        LocalDateTime due = LocalDateTime.now().plusMinutes(2).withSecond(0).withNano(0);
        // The birth date sits 60 years back so that only its yearly recurrence falls today, and
        // the lambda sets it to ring at due's hour and minute.
        int id = Fixtures.storeYearly("Mum", 1003, due.toLocalDate().minusYears(60), bean -> {
            bean.isRing = 1;
            bean.hour = due.getHour();
            bean.minute = due.getMinute();
        });

        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_RingStateChanged")
                .setPackage(app.getPackageName()));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The test polls until the alarm appears instead of reading the schedule once, since the
        // broadcast alone does not settle the receiver's work.
        LocalServer.await(() -> armed(alarms) != null);

        ShadowAlarmManager.ScheduledAlarm alarm = armed(alarms);
        assertNotNull("the birthday's notice is armed", alarm);
        assertEquals(id, shadowOf(alarm.operation).getSavedIntent().getIntExtra("id", -1));
        // The two times are compared in whole seconds, so a trigger 500 ms past the minute still
        // matches.
        assertEquals(due.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() / 1000,
                alarm.getTriggerAtMs() / 1000);
    }

    @Test
    public void aSolarTermEntryIsNeverArmed() throws Exception {
        Fixtures.freshDatabase();
        LocalDateTime due = LocalDateTime.now().plusMinutes(2).withSecond(0).withNano(0);
        // The solar-term entry is dated today and due one minute before the birthday, so picking
        // the earliest entry would choose it if it could be armed.
        Fixtures.storeYearly("Solar term", 998, due.toLocalDate(), bean -> {
            bean.isRing = 1;
            bean.hour = due.minusMinutes(1).getHour();
            bean.minute = due.minusMinutes(1).getMinute();
        });
        int id = Fixtures.storeYearly("Mum", 1003, due.toLocalDate().minusYears(60), bean -> {
            bean.isRing = 1;
            bean.hour = due.getHour();
            bean.minute = due.getMinute();
        });

        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_RingStateChanged")
                .setPackage(app.getPackageName()));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        LocalServer.await(() -> armed(alarms) != null);

        assertEquals("the birthday, not the earlier solar term", id,
                shadowOf(armed(alarms).operation).getSavedIntent().getIntExtra("id", -1));
    }

    /**
     * Returns the first alarm whose saved intent carries the show-notice action, skipping alarms
     * without a pending intent, or null when there is none.
     */
    private static ShadowAlarmManager.ScheduledAlarm armed(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            if (a.operation != null && SHOW.equals(shadowOf(a.operation).getSavedIntent().getAction())) return a;
        }
        return null;
    }
}
