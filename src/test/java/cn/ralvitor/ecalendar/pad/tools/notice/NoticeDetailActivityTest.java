/*
 * Checks the alarm detail screen's fields for an alarm whose next ring is tomorrow, and that the
 * screen finishes when opened for an alarm that has since been deleted. The first test inserts a
 * full bean directly, so it controls both the first date and the next ring date.
 */
package cn.ralvitor.ecalendar.pad.tools.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.Fixtures;
import cn.ralvitor.ecalendar.pad.bean.EcalendarTableDataBean;
import cn.ralvitor.ecalendar.pad.manager.CalendarDatabase;
import cn.ralvitor.ecalendar.pad.manager.CalendarDbManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class NoticeDetailActivityTest {

    @Test
    public void anAlarmShowsItsTitleTimeSnoozeAndCountdownToTomorrow() {
        Application app = RuntimeEnvironment.getApplication();
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        EcalendarTableDataBean alarm = new EcalendarTableDataBean();
        alarm.lineType = 5;
        alarm.subCatId = 5001;
        alarm.flag = 5;
        alarm.isRing = 1;
        alarm.title = "Stretch";
        // The year, month and date fields hold today, while the n-prefixed fields hold tomorrow;
        // the countdown is measured to the n-prefixed time.
        alarm.year = today.get(Calendar.YEAR);
        alarm.month = today.get(Calendar.MONTH) + 1;
        alarm.date = today.get(Calendar.DAY_OF_MONTH);
        alarm.nyear = tomorrow.get(Calendar.YEAR);
        alarm.nmonth = tomorrow.get(Calendar.MONTH) + 1;
        alarm.ndate = tomorrow.get(Calendar.DAY_OF_MONTH);
        alarm.hour = alarm.nhour = 7;
        alarm.minute = alarm.nminute = 30;
        // A snooze interval of 600 seconds is shown as 600 / 60 = 10 minutes.
        alarm.data = "{\"interval\":600}";
        int id = (int) CalendarDbManager.getInstance(app).insert(alarm);

        Intent fromList = new Intent(app, NoticeDetailActivity.class).putExtra("dataId", id);
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, fromList).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Stretch", ((TextView) detail.findViewById(R.id.text_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_time)).getText().toString().contains("07:30"));
        assertEquals("10" + app.getString(R.string.min), ((TextView) detail.findViewById(R.id.tv_nap)).getText().toString());
        String countdown = ((TextView) detail.findViewById(R.id.tv_detail_time)).getText().toString();
        // The text must end with the fixed suffix that follows the remaining time.
        assertTrue(countdown, countdown.endsWith("后响起"));
        Calendar ring = (Calendar) tomorrow.clone();
        ring.set(Calendar.HOUR_OF_DAY, 7);
        ring.set(Calendar.MINUTE, 30);
        ring.set(Calendar.SECOND, 0);
        // Whole hours to tomorrow's 07:30, truncated; if the test runs at 20:00, that is 11.5
        // hours, which truncates to 11.
        long hours = (ring.getTimeInMillis() - System.currentTimeMillis()) / 3600_000L;
        // Only the hour field is checked, with two digits and reduced modulo 24, so "11" plus the
        // hour unit must appear.
        assertTrue(countdown, countdown.contains(String.format("%02d", hours % 24) + app.getString(R.string.hour)));

        // Turning the switch off replaces the countdown with the closed text.
        detail.findViewById(R.id.cb_noticeswitch).performClick();
        assertEquals(app.getString(R.string.haveclosed), ((TextView) detail.findViewById(R.id.tv_detail_time)).getText().toString());
    }

    @Test
    public void theReminderOfAnAlarmDeletedSinceClosesItsDetailScreen() {
        Application app = RuntimeEnvironment.getApplication();
        int id = Fixtures.storeEntry("Stretch", 5, 2026, 1, 1, alarm -> alarm.subCatId = 5001);
        // Deleted through the database class right after it was stored, so the id names a record
        // that no longer exists.
        CalendarDatabase.getInstance(app).deleteById(id);

        Intent fromReminder = new Intent(app, NoticeDetailActivity.class).putExtra("dataId", id);
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, fromReminder).setup().get();
        // The screen finishes during setup once it finds no record for the id.
        assertTrue(detail.isFinishing());
    }
}
