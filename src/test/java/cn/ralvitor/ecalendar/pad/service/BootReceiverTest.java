package cn.ralvitor.ecalendar.pad.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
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

import cn.ralvitor.ecalendar.pad.common.AdPreferences;
import cn.ralvitor.ecalendar.pad.manager.ViewUtils;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

    private static final String UPDATE = "cn.ralvitor.ecalendar.pad_ACTION_UPDATE_AD_PER_DAY";

    @Before
    public void adsNotUpdatedToday() {
        // The AdPreferences singleton may keep today's update date from an earlier test's daily update.
        AdPreferences.getInstance(RuntimeEnvironment.getApplication()).setAdUpdateDate("");
    }

    @Test
    public void bootRearmsTheDailyAdUpdateEvenIfItWasArmedToday() {
        Application app = RuntimeEnvironment.getApplication();
        int[] today = ViewUtils.getTodayDateTime();
        AdPreferences.getInstance(app).setAdAlarmStarted(today[0] + "-" + today[1] + "-" + today[2]);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        BootReceiver receiver = null;
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BOOT_COMPLETED))) {
            if (r instanceof BootReceiver) receiver = (BootReceiver) r;
        }
        assertNotNull("the manifest registers BootReceiver for BOOT_COMPLETED", receiver);
        // The receiver put its task on a 15 s Timer; take it off the timer and run it now.
        assertTrue("the boot broadcast scheduled the delayed task", receiver.bootTask.cancel());
        receiver.bootTask.run();

        // Other alarms may be armed too (by work an earlier test left running); the ad update is found by its action.
        ShadowAlarmManager.ScheduledAlarm scheduled = null;
        for (ShadowAlarmManager.ScheduledAlarm a
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (a.operation != null && UPDATE.equals(shadowOf(a.operation).getSavedIntent().getAction())) scheduled = a;
        }
        assertNotNull("the daily ad update is armed again", scheduled);
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.getType());
        Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY, 19);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.SECOND, 0);
        from.set(Calendar.MILLISECOND, 0);
        long at = scheduled.getTriggerAtMs();
        // A time of the window that has already passed today goes to tomorrow's window.
        if (at >= from.getTimeInMillis() + 24 * 3600_000L) from.add(Calendar.DAY_OF_MONTH, 1);
        assertTrue("between 19:00 and 23:00, still to come", at >= from.getTimeInMillis()
                && at < from.getTimeInMillis() + 4 * 3600_000L && at > System.currentTimeMillis());
        assertTrue(shadowOf(scheduled.operation).isBroadcastIntent());
    }
}
