/*
 * Opens the reminder settings screen three times with the same intent and checks that each toggle
 * is saved and broadcast. Turning system festival reminders off must hide the festival time row
 * and send the ring-state broadcast. It must also leave the festival notice built by
 * HolidayManager with isRing 0. The solar-term switch is flipped from whatever state it starts in,
 * and the last screen must show the flipped value.
 */
package cn.ralvitor.ecalendar.pad.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.ralvitor.ecalendar.pad.common.AppSettings;
import cn.ralvitor.ecalendar.pad.manager.HolidayManager;
import cn.ralvitor.padcalendar.R;

@RunWith(RobolectricTestRunner.class)
public class RemindSettingActivityTest {

    /**
     * Collects the action of every broadcast the app has sent so far in this test, in send order;
     * a new list is built on each call.
     */
    private static List<String> sent(Application app) {
        List<String> actions = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) actions.add(i.getAction());
        return actions;
    }

    @Test
    public void turningSystemFestivalRemindersOffSilencesTheFestivalNoticesAndReschedules() {
        Application app = RuntimeEnvironment.getApplication();
        Calendar today = Calendar.getInstance();
        // Today's date code, as the notice receiver stores it on every time change.
        AppSettings.getInstance(app).setDateCode(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.DAY_OF_MONTH));
        // The same intent is reused for each screen; each build is a new activity that reads the
        // stored settings afresh.
        Intent fromSettings = new Intent(app, RemindSettingActivity.class);
        RemindSettingActivity screen = Robolectric.buildActivity(RemindSettingActivity.class, fromSettings).setup().get();
        assertTrue(((CheckBox) screen.findViewById(R.id.cb_system_festival)).isChecked());
        // Defaults: festival reminders on and their time row visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linearLayout_me_festival_time).getVisibility());

        // The click goes to the whole row, not the check box, so the row must toggle the box
        // itself.
        screen.findViewById(R.id.linearLayout_system_festival).performClick();
        assertFalse(((CheckBox) screen.findViewById(R.id.cb_system_festival)).isChecked());
        assertEquals(View.GONE, screen.findViewById(R.id.linearLayout_me_festival_time).getVisibility());
        assertTrue("the notices are re-armed",
                sent(app).contains("cn.ralvitor.ecalendar.pad_ACTION_TORRALOR_ECALENDAR_RingStateChanged"));
        // Builds this year's festival notice with the arguments -100 and the current year and
        // reads its isRing flag; the message ties 0 to a notice that does not ring.
        assertEquals("the festival notice no longer rings", 0,
                HolidayManager.createNoticeBean(app, -100, today.get(Calendar.YEAR)).isRing);

        // A second activity shows the choice only if it was stored, not just held in the first
        // screen's views.
        RemindSettingActivity again = Robolectric.buildActivity(RemindSettingActivity.class, fromSettings).setup().get();
        assertFalse("the choice is kept", ((CheckBox) again.findViewById(R.id.cb_system_festival)).isChecked());

        // The starting state of the solar-term switch is not fixed here, so it is recorded and the
        // inverse is expected after one click.
        boolean jieqi = ((CheckBox) again.findViewById(R.id.cb_jieqi)).isChecked();
        again.findViewById(R.id.linearLayout_jieqi).performClick();
        // sent(app) also returns the earlier broadcasts, but this action is distinct from the
        // ring-state one, so the check concerns only the jieqi click.
        assertTrue(sent(app).contains("cn.ralvitor.ecalendar.pad_ACTION_JIEQI_REMIND_STATE_CHANGED"));
        RemindSettingActivity third = Robolectric.buildActivity(RemindSettingActivity.class, fromSettings).setup().get();
        assertEquals("the solar-term switch is kept", !jieqi, ((CheckBox) third.findViewById(R.id.cb_jieqi)).isChecked());
    }
}
