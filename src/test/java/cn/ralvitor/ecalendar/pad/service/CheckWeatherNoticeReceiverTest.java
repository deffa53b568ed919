package cn.ralvitor.ecalendar.pad.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import cn.ralvitor.ecalendar.pad.common.BroadcastUtils;
import cn.ralvitor.ecalendar.pad.common.CalendarPreferences;
import cn.ralvitor.ecalendar.pad.remind.DailyRemindActivity;

@RunWith(RobolectricTestRunner.class)
public class CheckWeatherNoticeReceiverTest {

    @Test
    public void theMorningAlarmOpensTheBriefingAndMarksTodayAsReminded() {
        Application app = RuntimeEnvironment.getApplication();
        Calendar now = Calendar.getInstance();
        String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
        Intent alarm = BroadcastUtils.createIntent(app, "cn.ralvitor.ecalendar.pad_ACTION_CHECK_WEATHER_NOTICE")
                .putExtra("id", -90200).putExtra("KEY_SAVED_DATE", today);
        app.sendBroadcast(alarm);
        ShadowLooper.idleMainLooper();

        Intent briefing = shadowOf(app).getNextStartedActivity();
        assertNotNull("the lock-screen briefing opens", briefing);
        assertEquals(DailyRemindActivity.class.getName(), briefing.getComponent().getClassName());
        assertEquals("today is marked as reminded", today, CalendarPreferences.getInstance(app).getDailyRemindDate());

        DailyRemindActivity screen = Robolectric.buildActivity(DailyRemindActivity.class, briefing).setup().get();
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());
    }
}
