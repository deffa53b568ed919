/*
 * Exercises the make-up-workday notice. When tomorrow is listed under "cn" in the holiday data, a
 * time-change broadcast should arm an RTC_WAKEUP alarm at 19:00 today. Firing that alarm should
 * post notification 100, which opens ECalendar with action 1. The holiday data comes from a
 * LocalServer that downloadHolidays points AppConfig.holidayInLawUrl at, serving either an empty
 * list or one entry for tomorrow. The before step clears the AppSettings value, and the after step
 * downloads the empty list again.
 */
package cn.ralvitor.ecalendar.pad.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import cn.ralvitor.ecalendar.pad.ECalendar;
import cn.ralvitor.ecalendar.pad.LocalServer;
import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.common.config.AppConfig;
import cn.ralvitor.ecalendar.pad.manager.HolidayManager;

@RunWith(RobolectricTestRunner.class)
public class NoticesReceiverTest {

    private static final String JIABAN = "cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_Jiaban";

    @Before
    public void shiftNoticeNotArmedToday() {
        // The AppSettings singleton may keep the day an earlier test's time change armed the notice on.
        AppSettings.getInstance(RuntimeEnvironment.getApplication()).setPhoneNumber("");
    }

    /** The holiday store outlives the test: later tests rest on no holiday data. */
    @After
    public void noHolidaysAgain() throws IOException {
        downloadHolidays(false);
    }

    @Test
    public void aTimeChangeArmsTheWorkdayShiftNoticeAtSevenPmAndItsAlarmPostsTheNotice() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        // Holidays are stored before the time change, so the receiver already sees tomorrow's
        // entry when it decides whether to arm.
        downloadHolidays(true);
        timeChange();

        ShadowAlarmManager.ScheduledAlarm shift = shiftAlarm();
        assertNotNull("the holiday-shift notice is armed", shift);
        Calendar seven = Calendar.getInstance();
        seven.set(Calendar.HOUR_OF_DAY, 19);
        seven.set(Calendar.MINUTE, 0);
        seven.set(Calendar.SECOND, 0);
        // The comparison is in seconds because seven keeps the current millisecond; for example,
        // 19:00:00.437 and a trigger at 19:00:00.000 still match.
        assertEquals(seven.getTimeInMillis() / 1000, shift.getTriggerAtMs() / 1000);
        assertEquals(AlarmManager.RTC_WAKEUP, shift.getType());

        // Sending the saved intent as a broadcast is how the test makes the alarm go off.
        app.sendBroadcast(shadowOf(shift.operation).getSavedIntent());
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(100);
        assertNotNull("the alarm posts the shift notice", n);
        assertEquals("注意：明天节假日调休", shadowOf(n).getContentTitle().toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ECalendar.class.getName(), open.getComponent().getClassName());
        // With 0 as the default, a missing extra fails the check instead of matching.
        assertEquals(1, open.getIntExtra("action", 0));
    }

    @Test
    public void anOrdinaryEveArmsNoWorkdayShiftNotice() throws IOException {
        downloadHolidays(false);
        timeChange();
        assertNull("tomorrow is no make-up workday", shiftAlarm());
    }

    @Test
    public void aSecondTimeChangeTheSameDayKeepsTheWorkdayShiftNoticeArmed() throws IOException {
        downloadHolidays(true);
        timeChange();
        // A second time change on the same day must neither cancel nor drop what the first armed.
        timeChange();
        assertNotNull("the holiday-shift notice is still armed", shiftAlarm());
    }

    private static void timeChange() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
    }

    /** The alarm that posts the holiday-shift notice, or null when none is armed. */
    private static ShadowAlarmManager.ScheduledAlarm shiftAlarm() {
        // If more than one alarm carries the action, the last one in the list is returned.
        ShadowAlarmManager.ScheduledAlarm shift = null;
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (a.operation != null && JIABAN.equals(shadowOf(a.operation).getSavedIntent().getAction())) shift = a;
        }
        return shift;
    }

    /** The holiday schedule from the app's server, with tomorrow a mainland make-up workday or no entry. */
    private static void downloadHolidays(boolean tomorrowIsWorkday) throws IOException {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Locale.US keeps the digits Western whatever the default locale, giving eight digits:
        // year, month, then day.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(tomorrow.getTime());
        // The date goes in unquoted, as a JSON number, and the false case leaves the "cn" array
        // empty.
        LocalServer server = new LocalServer().on("/holidays", "{\"update\":0,\"holidays\":{\"cn\":["
                + (tomorrowIsWorkday ? "{\"date\":" + day + ",\"status\":1}" : "") + "]}}");
        // The URL field is pointed at the local server through the setter lambda before
        // updateHolidays reads it.
        server.point(url -> AppConfig.holidayInLawUrl = url, AppConfig.holidayInLawUrl, "/holidays");
        HolidayManager.updateHolidays(RuntimeEnvironment.getApplication(), true);
        // The server is stopped only after updateHolidays has returned, so the download is done by
        // then.
        server.stop();
    }
}
