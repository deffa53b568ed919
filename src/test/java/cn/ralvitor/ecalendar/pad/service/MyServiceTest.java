/*
 * Covers the keep-alive chain in one pass. KeepAliveHelper.start must leave a periodic, persisted
 * job 1 aimed at JobSchedulerService. The start-alarm broadcast must then arm a check that repeats
 * every 20 seconds. Finally, a started MyService must send the widget screen-on action and pass a
 * later screen-off on as the widget screen-off action. The sent broadcasts are checked through the
 * list the application shadow records.
 */
package cn.ralvitor.ecalendar.pad.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import cn.ralvitor.ecalendar.pad.keeplive.JobSchedulerService;
import cn.ralvitor.ecalendar.pad.keeplive.KeepAliveHelper;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

    /**
     * Scans every broadcast the app has sent so far, so a match may come from any earlier step of
     * the test.
     */
    private static boolean sent(Application app, String action) {
        for (Intent i : shadowOf(app).getBroadcastIntents()) if (action.equals(i.getAction())) return true;
        return false;
    }

    @Test
    public void keepAliveSchedulesTheRestartJobAndTheTwentySecondCheckAndTheServiceForwardsScreenChanges() {
        Application app = RuntimeEnvironment.getApplication();
        KeepAliveHelper.start(app);
        // getPendingJob returns null when nothing is scheduled under id 1, which the next
        // assertion turns into a failure.
        JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(1);
        assertNotNull("the restart job is scheduled", job);
        assertEquals(JobSchedulerService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());
        assertTrue(job.isPersisted());

        // setPackage limits the broadcast to the app's own receivers.
        app.sendBroadcast(new Intent("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.STARTALARM").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        ShadowAlarmManager.ScheduledAlarm check =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull("the app-state check is armed", check);
        assertEquals(20_000L, check.getIntervalMs());
        assertEquals("cn.ralvitor.ecalendar.pad_CN.ETOUCH.ECALENDAR.CHECKAPPISRUN",
                shadowOf(check.operation).getSavedIntent().getAction());

        // startCommand(0, 1) passes flags 0 and start id 1, as on a first start.
        Robolectric.buildService(MyService.class, new Intent(app, MyService.class)).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(sent(app, "cn.ralvitor.ecalendar.pad_ACTION_ETOUCH_WIDGET_SCREEN_ON"));
        // Screen-off is sent only after the service was created and started, so anything it set up
        // there is in place to receive it.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertTrue("screen off reaches the widgets",
                sent(app, "cn.ralvitor.ecalendar.pad_ACTION_ETOUCH_WIDGET_SCREEN_OFF"));
    }
}
