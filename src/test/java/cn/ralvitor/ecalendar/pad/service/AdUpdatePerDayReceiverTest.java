/*
 * Drives the daily ad refresh from start to finish. A time-change broadcast must arm an alarm
 * carrying the update action somewhere in the evening window. Sending that alarm's saved intent
 * must then store today's date as the ad update date. The before step clears both stored dates
 * first, so the receiver starts on a day when nothing has been armed or updated.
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

import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.AdPreferences;

@RunWith(RobolectricTestRunner.class)
public class AdUpdatePerDayReceiverTest {

    /**
     * The refresh alarm is picked out by this action from whatever else is scheduled, because the
     * alarm list is not filtered in any other way.
     */
    private static final String UPDATE = "cn.ralvitor.ecalendar.pad_ACTION_UPDATE_AD_PER_DAY";

    @Before
    public void notArmedNorUpdatedToday() {
        // The AdPreferences singleton may keep today's dates from an earlier test's time change.
        AdPreferences prefs = AdPreferences.getInstance(RuntimeEnvironment.getApplication());
        prefs.setAdAlarmStarted("");
        prefs.setAdUpdateDate("");
    }

    @Test
    public void aTimeChangeArmsTheEveningRefreshWhichRecordsTodaysUpdate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_TimeChanged")
                .setPackage(app.getPackageName()));
        // Runs the receiver work queued on the main looper, so the alarm is scheduled before the
        // shadow is read.
        ShadowLooper.idleMainLooper();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm refresh = null;
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // Alarms without a pending intent are skipped, and if more than one carries the update
            // action, the last one in the list wins.
            if (a.operation != null && UPDATE.equals(shadowOf(a.operation).getSavedIntent().getAction())) refresh = a;
        }
        assertNotNull("the daily refresh is armed", refresh);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(refresh.triggerAtTime);
        Calendar now = Calendar.getInstance();
        Calendar day = (Calendar) now.clone();
        // A time of the window that has already passed today goes to tomorrow.
        if (at.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) day.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals("today, or tomorrow once the time has passed", day.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertTrue("still to come", at.after(now));
        assertTrue("in the evening, 19:00 to 22:59", at.get(Calendar.HOUR_OF_DAY) >= 19 && at.get(Calendar.HOUR_OF_DAY) <= 22);

        Intent update = shadowOf(refresh.operation).getSavedIntent();
        // The stored update date is read only after LocalServer.settle returns from wrapping the
        // broadcast.
        LocalServer.settle(() -> app.sendBroadcast(update));
        // The expected date is built without padding and with the zero-based MONTH shifted by one,
        // so the fifth day of the third month gives the year followed by "-3-5", not "-03-05".
        assertEquals(now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH),
                AdPreferences.getInstance(app).getAdUpdateDate());
    }
}
